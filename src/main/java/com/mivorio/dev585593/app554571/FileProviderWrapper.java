/*
 * Adds nothing to the support library FileProvider; all its behaviour is inherited unchanged.
 */
package com.mivorio.dev585593.app554571;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider
{

}
