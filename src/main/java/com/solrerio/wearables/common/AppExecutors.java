package com.solrerio.wearables.common;

/**
 * The executors of the datastore screens' background work, provided through the application's
 * component.
 */
public class AppExecutors {
}
