package com.solrerio.wearables.common;

/**
 * The type that AppExecutors_Factory makes; it holds nothing, and no screen or component asks for
 * one.
 */
public class AppExecutors {
}
