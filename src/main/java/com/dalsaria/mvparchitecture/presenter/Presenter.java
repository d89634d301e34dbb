package com.dalsaria.mvparchitecture.presenter;

/**
 * Marks a presenter contract; each screen's contract adds the calls its view makes.
 */
public interface Presenter {
}
