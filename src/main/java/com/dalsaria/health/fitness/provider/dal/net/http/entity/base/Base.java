/*
 * Shared serializable parent whose TRUE and FALSE ints let numeric flags read as booleans.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.entity.base;

import java.io.Serializable;

public class Base implements Serializable{
    public final static int TRUE = 1;
    public final static int FALSE = 0;
}
