/*
 * Serializable holder of one package-private int, layerIndex, with no methods.
 */
package app.render;

import java.io.Serializable;

public class RequestParams implements Serializable {

	int layerIndex;

}
