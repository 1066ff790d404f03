package com.calnebex.rxcom.exception

/** No device was opened under the given name. */
class DeviceNotFoundException : Exception()

/** The app holds no USB permission for the device. */
class PermissionDeniedException : Exception()

/** The device could not be opened, or the modem failed, for no known reason. */
class UnknownException : Exception()

/** The modem answered the status probe with an error. */
class DeviceException : Exception()

/** The server answered a request with NACK. */
class NackException : Exception()

/** The server refused the request's user. */
class UnAuthorizedException : Exception()

/** A connection monitor is already running. */
class AlreadyExistsException : Exception()

/** A received frame failed to decode or its CRC did not match. */
class InvalidCrcException : Exception()

/** The server kept answering NACK after every resend. */
class MaxRetryException : Exception()
