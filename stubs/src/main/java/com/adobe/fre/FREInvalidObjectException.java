// Stand-in for the Adobe AIR runtime's FREInvalidObjectException (the AIR runtime is a host that this project cannot have).
package com.adobe.fre;

public class FREInvalidObjectException extends Exception {
    public FREInvalidObjectException() {
        super();
    }
}
