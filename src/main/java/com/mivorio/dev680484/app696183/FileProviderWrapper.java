package com.mivorio.dev680484.app696183;

import android.support.v4.content.FileProvider;

/**
 * Not meant to override or modify behavior of {@link FileProvider}.
 */
public class FileProviderWrapper extends FileProvider {
}
