package cn.cydevex.web;

/**
 * Another name of {@link UrlParams}: reading the query parameters of a web address.
 */
public class WebUtils extends UrlParams {
}
