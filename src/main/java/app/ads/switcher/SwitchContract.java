/*
 * Declares the switch manager's contract type, which has no methods.
 */
package app.ads.switcher;

public interface SwitchContract {

}
