/*
 * Empty section model that stands in a list as a row marking a pending page load.
 */
package com.obvalia.daltenix.newpicturebook.model;

public class LoadingMoreModel extends DaltenixHomeBaseModel {
}
