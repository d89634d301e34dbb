/*
 * Empty marker interface with no members, implemented by ApiInteractorImpl.
 */
package com.dalsaria.health.fitness.provider.api

interface ApiMarker
