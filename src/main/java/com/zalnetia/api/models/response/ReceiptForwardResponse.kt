package com.zalnetia.api.models.response

/**
 * This class represents a data transfer object (DTO) for the receipt forward request.
 * It does not contain any data.
 */
class ReceiptForwardResponse
