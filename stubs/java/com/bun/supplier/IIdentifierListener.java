package com.bun.supplier;

/**
 * Stand-in for the MSA device-identifier SDK's listener (a device service, not rebuilt).
 */
public interface IIdentifierListener {
    /**
     * @param supported whether the device offers an identifier
     * @param oaid      the identifier, or null
     */
    void onSupport(boolean supported, String oaid);
}
