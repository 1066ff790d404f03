package com.obvero.rpm.data.api.response

/**
 * Body of the forgot-password, verify and reset calls; callers act on success alone.
 */
class ForgotPasswordResponse
