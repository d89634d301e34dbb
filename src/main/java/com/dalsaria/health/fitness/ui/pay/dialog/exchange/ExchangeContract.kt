/*
 * Empty marker interface that ExchangePresenter implements; it declares no members.
 */
package com.dalsaria.health.fitness.ui.pay.dialog.exchange

interface ExchangeContract
