package com.dalsaria.xfunc.action;

/**
 * The Action that callers hand to callbacks; any XAction is an Action.
 */
public interface XAction extends Action {
}
