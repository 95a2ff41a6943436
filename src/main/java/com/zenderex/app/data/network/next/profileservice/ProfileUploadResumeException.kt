package com.zenderex.app.data.network.next.profileservice

/**
 * The profile service refused an uploaded resume document; [message] is the service's reason.
 */
class ProfileUploadResumeException(message: String) : Exception(message)
