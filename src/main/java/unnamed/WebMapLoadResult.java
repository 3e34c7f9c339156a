/*
 * Pairs a loaded value with the credentials the task held when loading finished.
 */
package unnamed;

import com.esri.core.io.UserCredentials;

public final class WebMapLoadResult<V>
{
	public V value;
	public UserCredentials credentials;

	WebMapLoadResult(V value, UserCredentials cred)
	{
		this.value = value;
		this.credentials = cred;
	}
}
