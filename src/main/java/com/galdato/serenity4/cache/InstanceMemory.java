package com.galdato.serenity4.cache;

/**
 * Memory bound to one activity instance.
 */
public class InstanceMemory {
}
