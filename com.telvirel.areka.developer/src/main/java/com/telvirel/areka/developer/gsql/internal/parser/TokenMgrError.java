package com.telvirel.areka.developer.gsql.internal.parser;

/**
 * Thrown by the token manager for text that starts no gSQL token.
 */
public class TokenMgrError extends Error
{
    private static final long serialVersionUID = 1L;

    public TokenMgrError(String message)
    {
        super(message);
    }
}
