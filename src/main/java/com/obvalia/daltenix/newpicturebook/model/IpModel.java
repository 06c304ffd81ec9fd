package com.obvalia.daltenix.newpicturebook.model;

import androidx.annotation.Keep;

import java.util.List;

/**
 * IP 书单
 */
@Keep
public class IpModel extends DaltenixHomeBaseModel<IpModel.IpInfos> {

    @Keep
    public static class IpInfos extends BaseInfo {
        /**
         * The JSON key is ipinfos. Its entries reuse the shared ThemeInfo type.
         */
        public List<ThemeInfo> ipinfos;
    }

}
