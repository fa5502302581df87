/*
 * One argument-free callback; the listener learns nothing of the dialog itself.
 */
package us.evsavo.common.a.d.act;

/**
 * Told when the player confirms the exit dialog shown by AGENT.exit.
 */
public interface OnExit {
    void onExitEvent();
}
