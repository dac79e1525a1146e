// Stand-in for the Adobe AIR runtime's FREWrongThreadException (the AIR runtime is a host that this project cannot have).
package com.adobe.fre;

public class FREWrongThreadException extends Exception {
    public FREWrongThreadException() {
        super();
    }
}
