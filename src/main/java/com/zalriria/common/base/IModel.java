package com.zalriria.common.base;

/**
 * A model of the SDK's screens: it fetches what its presenter shows.
 */
public interface IModel {
}
