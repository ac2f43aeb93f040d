package com.zalnetia.core.db.model

/**
 * Listed in LiquidDatabase's @Database entities; no DAO reads or writes it.
 */
class AuthModel
