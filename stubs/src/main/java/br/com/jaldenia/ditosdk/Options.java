/*
 * Stand-in for the Dito SDK's Options (no registry serves the SDK): the settings handed to
 * Dito.INSTANCE.init. Only the debug flag is used by the app.
 */
package br.com.jaldenia.ditosdk;

public class Options {
    private Boolean debug;

    public void setDebug(Boolean debug) {
        this.debug = debug;
    }

    public Boolean getDebug() {
        return debug;
    }
}
