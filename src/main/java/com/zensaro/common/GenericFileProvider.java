package com.zensaro.common;

import androidx.core.content.FileProvider;

/**
 * Adds no behaviour; all URI handling comes from FileProvider.
 */
public class GenericFileProvider extends FileProvider {
}
