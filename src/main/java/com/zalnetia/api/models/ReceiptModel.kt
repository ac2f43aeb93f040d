/*
 * Gson-mapped data classes for a receipt: an outer record with an identifier, a format label and
 * an optional receipt body string, plus nested classes for a receipt's details. ReceiptDataModel
 * is the root of the nested tree, holding totals and linking a store, sales lines, optional
 * payments and a customer. Each property is bound to its JSON key by @SerializedName, so renaming
 * a Kotlin property is harmless but the annotated key must match the payload exactly.
 */
package com.zalnetia.api.models

import com.google.gson.annotations.SerializedName

/**
 * Without a no-arg constructor Gson creates instances without running the constructor, so a
 * missing key leaves even a non-null String such as id holding null at runtime.
 */
data class ReceiptModel(
    @SerializedName("ReceiptId")
    val id: String,
    @SerializedName("Format")
    val format: String,
    @SerializedName("Receipt")
    val receipt: String?
) {


    /**
     * Absent numeric keys parse as 0.0, while saleslines and customer, though declared non-null,
     * can still be null after parsing.
     */
    data class ReceiptDataModel(
        @SerializedName("ReceiptId")
        val receiptId: String,
        @SerializedName("SubTotal")
        val subTotal: Double,
        @SerializedName("RebateOnSubTotal")
        val rebateOnSubTotal: Double,
        @SerializedName("TenderOnSubTotal")
        val tenderOnSubTotal: Double,
        @SerializedName("TaxSetupId")
        val taxSetupId: Double,
        @SerializedName("TaxAmount")
        val taxAmount: Double,
        @SerializedName("TotalToPay")
        val totalToPay: Double,
        @SerializedName("Currency")
        val currency: String?,
        @SerializedName("TransactionDateTime")
        val transactionDateTime: String,
        @SerializedName("Metadata")
        val metadata: String?,
        @SerializedName("Store")
        val store: StoreModel?,
        @SerializedName("Saleslines")
        val saleslines: List<SaleslinesModel>,
        @SerializedName("Payments")
        val payments: List<PaymentsModel>?,
        @SerializedName("Customer")
        val customer: CustomerModel
    )

    /**
     * employeeId is a primitive Long, so an absent key yields 0 rather than null, unlike every
     * other field here.
     */
    data class StoreModel(
            @SerializedName("StoreId")
            val storeId: String?,
            @SerializedName("ExternalStoreId")
            val externalStoreId: String?,
            @SerializedName("StoreName")
            val storeName: String?,
            @SerializedName("GLN")
            val gln: String?,
            @SerializedName("OrganizationNumber")
            val organizationNumber: String?,
            @SerializedName("POSId")
            val posId: String?,
            @SerializedName("EmployeeId")
            val employeeId: Long,
            @SerializedName("EmployeeName")
            val employeeName: String?
    )

    /**
     * Nothing here derives totalLinePrice or rebatedPrice from quantity, salesPrice or rebate;
     * each amount is kept exactly as sent.
     */
    data class SaleslinesModel(
        @SerializedName("Description")
        val description: String,
        @SerializedName("EAN")
        val ean: String?,
        @SerializedName("ProductCode")
        val productCode: String?,
        @SerializedName("PLU")
        val plu: String?,
        @SerializedName("Quantity")
        val quantity: Double,
        @SerializedName("Unit")
        val unit: String,
        @SerializedName("Brand")
        val brand: String?,
        @SerializedName("SalesPrice")
        val salesPrice: Double,
        @SerializedName("TotalLinePrice")
        val totalLinePrice: Double,
        @SerializedName("Rebate")
        val rebate: Double,
        @SerializedName("Tender")
        val tender: Double,
        @SerializedName("RebatedPrice")
        val rebatedPrice: Double,
        @SerializedName("TaxAmount")
        val taxAmount: Double,
        @SerializedName("TaxPercentage")
        val taxPercentage: Int?,
        @SerializedName("Comment")
        val comment: String?
    )

    /**
     * Keys here are lower snake_case, unlike the PascalCase keys of the receipt, store and
     * sales-line classes, so a new field must follow this section's naming.
     */
    data class PaymentsModel(
        @SerializedName("type")
        val type: String,
        @SerializedName("card_issuer")
        val cardIssuer: String?,
        @SerializedName("card_issuer_country")
        val cardIssuerCountry: String?,
        @SerializedName("terminal_id")
        val terminalId: String?,
        @SerializedName("terminal_print")
        val terminalPrint: String?,
        @SerializedName("transaction_id")
        val transactionId: String?,
        @SerializedName("ref_auth")
        val refAuth: String?,
        @SerializedName("ref")
        val ref: String?,
        @SerializedName("auth")
        val auth: String?,
        @SerializedName("bax")
        val bax: String?,
        @SerializedName("censored_card_number")
        val censoredCardNumber: String?,
        @SerializedName("card_token")
        val cardToken: String?,
        @SerializedName("amount")
        val amount: Double,
        @SerializedName("tip_amount")
        val tipAmount: Double,
        @SerializedName("processing_fee")
        val processingFee: Int,
        @SerializedName("currency")
        val currency: String
    )

    /**
     * Every field is a nullable string, birthdate included, so no date parsing happens here.
     */
    data class CustomerModel(
        @SerializedName("id")
        val id: String?,
        @SerializedName("loyalty_id")
        val loyaltyId: String?,
        @SerializedName("msn")
        val msn: String?,
        @SerializedName("name")
        val name: String?,
        @SerializedName("gender")
        val gender: String?,
        @SerializedName("birthdate")
        val birthdate: String?
    )

}
