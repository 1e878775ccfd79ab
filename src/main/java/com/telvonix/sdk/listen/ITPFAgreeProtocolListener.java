/*
 * Called once the user agrees to the protocol.
 */
package com.telvonix.sdk.listen;

public interface ITPFAgreeProtocolListener {
    void onAgree();
}
