package com.obvero.rpm.data.event_models

/**
 * The session is no longer valid (a 401 from the server); the open screen logs the user out.
 */
class LogOutEvent : BaseEvent()
