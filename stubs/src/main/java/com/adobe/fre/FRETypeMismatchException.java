// Stand-in for the Adobe AIR runtime's FRETypeMismatchException (the AIR runtime is a host that this project cannot have).
package com.adobe.fre;

public class FRETypeMismatchException extends Exception {
    public FRETypeMismatchException() {
        super();
    }
}
