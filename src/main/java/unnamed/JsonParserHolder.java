/*
 * Base for a type that holds a JSON parser paired with an integer state.
 */
package unnamed;

import org.codehaus.jackson.JsonParser;

abstract class JsonParserHolder
{
    public abstract JsonParser getParser();

    public abstract int getState();
}
