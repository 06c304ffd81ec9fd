package com.obvalia.daltenix.base.model;

/**
 * Route string for one product. DalteNixListModel keys it by productId.
 */
public class RouterInfo {
    public long productId;
    public String router;
}
