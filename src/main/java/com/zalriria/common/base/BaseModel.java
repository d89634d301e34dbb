package com.zalriria.common.base;

/**
 * Base of the models.
 */
public class BaseModel implements IModel {
}
