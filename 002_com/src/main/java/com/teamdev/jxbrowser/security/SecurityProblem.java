package com.teamdev.jxbrowser.security;

/**
 * Represents all the security problems with communication through HTTPS protocol.
 * There is a certain set of potential security problems that can not be recognized prior
 * network request execution so you may need to detect them and handle them.
 * Please note, that after the request to the server is sent and the problem discovered your
 * application may continue handling other problem types.
 *
 */
public enum SecurityProblem {
    /**
     * Specifies that the certificate authority is unknown or untrusted by the client.
     */
    NOT_TRUSTED_CERTIFICATE("The certificate authority is untrusted."),

    /**
     * Specifies that server certificate name doesn't match the one of the loaded URL. For example,
     * this constant is used if the URL was issued in form of www.trusted.example, and the
     * certificate belongs to www.another.example.
     */
    INVALID_CERTIFICATE_NAME("The certificate name is invalid"),

    /**
     * Specifies that the certificate trusted period was expired.
     */
    INVALID_CERTIFICATE_DATE("The certificate trust period has been expired"),

    /**
     * This value means that the client is being redirected to the more secure mode.
     */
    MOVING_FROM_HTTP_TO_HTTPS("The application is redirected to secure connection"),

    /**
     * This value means that the client is being redirected to the less secure mode.
     */
    MOVING_FROM_HTTPS_TO_HTTP("The application is redirected to non-secure connection."),

    /**
     * Redirection requires user confirmation.
     */
    CONFIRMATION_REQUIRED("User confirmation is required for redirection"),

    /**
     * This value specifies that server is requesting a client certificate.
     */
    AUTHENTICATION_REQUIRED("Server is requesting client authentication");

    /**
     * Each constant keeps the fixed text given in its declaration; it is set once in the
     * constructor and never changes.
     */
    private final String description;

    /**
     * Creates SecurityProblem instance.
     *
     * @param description Encription problem description.
     */
    private SecurityProblem(String description) {
        // Enum constructors are implicitly private, so this runs only for the constants declared
        // above.
        this.description = description;
    }


    /**
     * Returns default description of the encryption problem.
     *
     * @return default description of the encryption problem.
     */
    public final String getDefaultDescription() {
        // For example, INVALID_CERTIFICATE_NAME returns "The certificate name is invalid". Compare
        // the constants, not these texts, when identifying a problem.
        return this.description;
    }
}
