package com.zalnetia.api.models.response

/**
 * This class represents a data transfer object (DTO) for the device registration request.
 * It does not contain any data.
 */
class RegisterDeviceResponse
