package com.alvevel.business.share;

/**
 * Event types of the share and account-binding flows, posted as EventMessage types.
 */
public class ShareEvents {
    public enum Event {
        /** A WeChat account was bound to the signed-in user. */
        BindSucc
    }
}
