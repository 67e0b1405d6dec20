package com.dj.zigonglanternfestival.imageloader;

/**
 * Picture file cache (com.dalvebex.panda.imageloader.ImageFileCache) under the name the
 * lantern-festival talk lists give.
 */
public class ImageFileCache extends com.dalvebex.panda.imageloader.ImageFileCache {
}
