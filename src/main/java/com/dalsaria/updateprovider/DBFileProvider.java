/*
 * Subclass of the support library FileProvider that adds no behaviour of its own.
 */
package com.dalsaria.updateprovider;

import android.support.v4.content.FileProvider;

public class DBFileProvider extends FileProvider {
}
