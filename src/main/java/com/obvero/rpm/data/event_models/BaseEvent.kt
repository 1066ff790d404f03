package com.obvero.rpm.data.event_models

/**
 * An app-wide event posted on the EventBus.
 */
open class BaseEvent
