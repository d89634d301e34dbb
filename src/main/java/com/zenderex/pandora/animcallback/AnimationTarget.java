/*
 * Declares no methods; AnimatorBuilder implements it as a raw type marker.
 */
package com.zenderex.pandora.animcallback;

public interface AnimationTarget<T> {
}
