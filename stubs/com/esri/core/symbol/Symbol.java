// Stand-in for the mapping library's symbol base: symbols are drawn by no engine here.
package com.esri.core.symbol;

import java.io.Serializable;

public abstract class Symbol implements Serializable {
    private static final long serialVersionUID = 1L;
}
