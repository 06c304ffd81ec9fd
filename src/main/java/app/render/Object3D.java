package app.render;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Represents a basic 3D object.
 * <p>
 * Objects consist of polygons which can have different
 * <b>textures</b>.
 */
public class Object3D implements Serializable {

	private final static LightSources EMPTY_DATA = new LightSources(0);

	private static int objectCounter = 0; // Object counter

	private static ArrayList<float[]> sortBuffer = new ArrayList<float[]>();
	private static float[][] nearestResult = new float[8][2];

	VertexBuffer2 vertexTable;
	
	Matrix2 dynamicMatrix;
	int[] polygonTexture;
	private float scale;
	
	Matrix2 lastMatrix = new Matrix2();
	
	int[][] uvU;
	int[][] uvV;
	
	transient float[][] visibleVertices = null;
	
	boolean forceRebuild = false;
	boolean reloaded = false;

	// Child objects
	Object3D[] children = null;

	/**
	 * Cached transformation matrix for static objects.
	 */
	private Matrix2 cachedTransform;
	
	/**
	 * Cached transformation matrix for static objects.
	 */
	private Matrix2 cachedTransformPrev;
	
	Object3D parent = null;
	
	int childCount = 0;
	
	boolean highAccuracy;

	// Current object rendering state
	private AnimationState renderState;

	private transient HashSet<Integer> textureIdSet;

	/**
	 * A 4x4 matrix for performing transformations.
	 */
	private Matrix2 rotationMatrix = new Matrix2();

	/**
	 * Maximum number of lights to be used for lighting this object.
	 */
	private int maxNearest = 8;

	private boolean boundsUpdated;
	
	/**
	 * A 4x4 matrix containing translation data for this object.
	 */
	private Matrix2 translationMatrix = new Matrix2();
	
	/**
	 * A 4x4 matrix containing an object's pivot data. Used to translate objects around a center point.
	 */
	private Matrix2 pivotMatrix = new Matrix2();

	/**
	 * A 4x4 matrix for performing temporary tasks.
	 */
	private Matrix2 tempMatrix = new Matrix2();
	
	/**
	 * Buffer matrix used when computing the transformed center.
	 */
	private static Matrix2 identityMatrix;

	static {
		new Matrix2();
		identityMatrix = new Matrix2();
	}

	/**
	 * Pending matrix for caching.
	 */
	private Matrix2 pendingTransform;

	/**
	 * Pending matrix for caching.
	 */
	private Matrix2 pendingTransformPrev;
	
	/**
	 * Coordinates of the center of the object. Used for depth sorting of objects.
	 */
	 float centerX;

	/**
	 * Coordinates of the center of the object. Used for depth sorting of objects.
	 */
	 float centerY;

	/**
	 * Coordinates of the center of the object. Used for depth sorting of objects.
	 */
	 float centerZ;

	// Local storage for cached collision data
	private transient CollisionDetector collisionCache;
	
	 private int minVertex;
	 private int maxVertex;

	private Object userObject;
	
	 boolean hasTransform;
	 boolean built;
	 boolean updated;
	
	 int objectId = 0;
	
	/**
	 * An offset used to sort objects in the render queue.
	 */
	 float sortOffset = 0f;

	 // Internal data
	
	 /**
	  * A number unique for every Object3D instance.
	  */
	 int id = 0;
	
	/**
	 * An object's name.
	 */
	String name = "";

	/**
	 * Object data which describes the shape of the object.
	 */
	 PolygonManager polygons;
	
	 int textureCount =0;

	 boolean multiTextured = false;
	
	 boolean clipped;
	
	/**
	 * Type of collision detection and response.
	 */
	int collisionMode;
	
	/**
	 * Set when a bounding box is available for culling.
	 */
	 boolean dirty;
	
	 boolean hasCollision;
	
	/**
	 * Parts of the object which are handed to the render queue.
	 */
	 transient ArrayList<RenderFilter> filters = null;
	
	/**
	 * Do all parts of this object use the same texture set?
	 */
	 boolean multiTextureSet;
	
	private boolean hasBounds;
	 
	 // Boolean flags for different render modes etc.
	
	 boolean cacheable = true;
	
	 boolean noCache = false;
	
	// Rendering flags
	 boolean visible;
	 boolean shaded;
	 boolean transparent;
	
	// When rendering from cache
	 int lastFrame = -1;
	 boolean fullBuild = true;
	
	 boolean needsCompile = false;
	
	 boolean isStatic;
	
	 transient TextureCache textureCache = null;
	 boolean cached = false;
	 boolean hasData;

	 boolean needsSort = true;

	 boolean needsRebuild;
	
	 private Matrix2 cameraRotation = new Matrix2();
	
	private boolean cacheVertices = false;
	 boolean hasSortHint = true;
	
	 RenderEngine world;
	
	/**
	 * The object's renderer. If not assigned, the renderer of the world will be used.
	 */
	 transient RenderTarget renderer;
	
	/**
	 * Cell grid used for culling this object.
	 */
	private CellGrid cellGrid;

	CollisionListener collisionListener;
	
	private transient static Matrix2[] matrixCache = null;
	private transient static HashMap<Long, Matrix2[]> threadMatrixCache = null;
	
	// A little workaround to avoid expensive new object creation:
	private static Layer tempVector = new Layer();
	 private boolean positionFixed;
	private static Matrix2 cachedWorldMatrix = null;

	 transient BufferManager lightingHelper;
	 float posX;
	 float posY;
	 float posZ;
	 transient int textureGroupIndex;

	/**
	 * A list of light indices which may light this object.
	 */
	private List<Integer> allowedTextureIds;

	/**
	 * Matrices returned here are shared by every Object3D on the same thread. A caller must be
	 * done with index n before anything else asks for the same index. Indices in use: 0 and 1 by
	 * getTransformation, 2 by applyChildren, 3 to 5 by applyChildrenWrapped. n must be 0..5.
	 */
	private Matrix2 getTempMatrix(int n) {
		if (RenderEngine.renderThread != null && Thread.currentThread() != RenderEngine.renderThread) {
			// Multi-threaded rendering, use one matrix set for each render thread.
			synchronized (Object3D.class) {
				if (threadMatrixCache == null) {
					Log2.info("Creating new matrix cache!");
					threadMatrixCache = new HashMap<Long, Matrix2[]>();
				}

				Long l = Thread.currentThread().getId();
				Matrix2[] m = threadMatrixCache.get(l);
				if (m == null) {
					// Too many matrices?
					if (threadMatrixCache.size() > 2) {
						// Clear cache and create a new one
						Log2.info("Clearing matrix cache!");
						threadMatrixCache.clear();
					}

					m = new Matrix2[] {
						new Matrix2(), new Matrix2(),
						new Matrix2(), new Matrix2(),
						new Matrix2(), new Matrix2() };
					threadMatrixCache.put(l, m);
				}
				return m[n];
			}
		}
		else {
			// Single threaded
			if (matrixCache == null) {
				matrixCache = new Matrix2[6];
				matrixCache[0] = new Matrix2();
				matrixCache[1] = new Matrix2();
				matrixCache[2] = new Matrix2();
				matrixCache[3] = new Matrix2();
				matrixCache[4] = new Matrix2();
				matrixCache[5] = new Matrix2();
			}
			return matrixCache[n];
		}
	}
	
	/**
	 * Constructor for initializing an instance.
	 * 
	 * @param preAlloc Number of polygons to allocate memory for; 0 or -1 for none.
	 */
	public Object3D(int preAlloc) {
		new Matrix2();

		cacheVertices = false;
		cachedTransform = null;
		cachedTransformPrev = null;
		pendingTransform = null;
		pendingTransformPrev = null;

		collisionCache = null;
		userObject = null;

		built = false;
		updated = false;
		
		hasTransform = false;
		hasSortHint = true;
		multiTextureSet = false;

		renderState = new AnimationState();
		
		textureIdSet = null;
		maxNearest = 8;
		
		boundsUpdated = false;
		
		dynamicMatrix = null;

		positionFixed = false;

		lightingHelper = null;

		textureGroupIndex = -1;
		
		allowedTextureIds = null;

		allocate(preAlloc);
	}

	/**
	 * Allocates and assigns polygon storage to the object.
	 * 
	 * @param polys Number of polygons to generate storage for.
	 */
	private void allocate(int polys) {
		// With 0 or -1 no vertex table or polygon texture array is created. hasVertexData and
		// triangle adding need an object allocated with a positive count.
		if (polys == -1 || polys == 0) {
			polygons = new PolygonManager(1);
		}
		else {
			// Three corners per triangle plus eight, matching the eight box corners setBoundingBox
			// adds to the vertex table. Example: 100 polygons give 308.
			int size = (polys * 3) + 8;

			// Create polygon pool
			polygons = new PolygonManager(size);
    		vertexTable = new VertexBuffer2(size, polygons);

			polygonTexture = new int[polys];
		}

		children = new Object3D[RenderConfig.maxChildren];
		childCount = 0;
		
		polygons.polygonCount = 0;

		// Reset the current rotation
		rotationMatrix.setIdentity();
		translationMatrix.setIdentity();
		pivotMatrix.setIdentity();

		// Reset position
		posX = 0;
		posY = 0;
		posZ = 0;
		
		// Reset center storage
		centerX = 0;
		centerY = 0;
		centerZ = 0;

		// Set current object ID
		id = objectCounter;
		objectCounter++;

		// Store an object name
		name = "object" + id;

		hasBounds = false;
		needsRebuild = false;

		hasData = true;
		isStatic = false;
		
		collisionListener = null;
		cellGrid = null;
		
		// Only 0 skips these defaults; -1 still runs them. An object from create() therefore keeps
		// visible, shaded and the other flags at false.
		if (polys != 0) {
			clipped = false;

			// No collision detection by default
			collisionMode = 0;
			hasCollision = false;

			// Object visible and shaded
			visible = true;
			shaded = true;

			transparent = false;

			renderState = new AnimationState();
			
			dirty = false;
		}

		// Reset scale
		scale = 1f;
	}

	private final Matrix2 applyChildren(Matrix2 mat) {
		Matrix2 m = getTempMatrix(2);

		for (int i = 0; i < childCount; i++) {
			Object3D obj = children[i];

			// The recursive call below reuses this same temp matrix 2. That is harmless only
			// because every iteration fully rewrites m before using it.
			m.setIdentity();

			float[] obp = obj.pivotMatrix.values[3];
			Matrix2 objTrans = obj.translationMatrix;
			float px = obp[0], py = obp[1], pz = obp[2];
			
			// For each child: move by -(position + pivot), rotate, then move back by position +
			// translation + pivot. Example: pos (1,0,0) and pivot (0,2,0) move by (-1,-2,0) before
			// the rotation and by (1,2,0) plus translation after it. Children are multiplied into
			// the same matrix in array order.
			m.values[3][0] = -obj.posX - px;
			m.values[3][1] = -obj.posY - py;
			m.values[3][2] = -obj.posZ - pz;

			// Translate child object to the origin
			mat.multiply(m);

			mat.multiply(obj.rotationMatrix);

			// Adjust position
			m.values[3][0] = obj.posX + objTrans.values[3][0] + px;
			m.values[3][1] = obj.posY + objTrans.values[3][1] + py;
			m.values[3][2] = obj.posZ + objTrans.values[3][2] + pz;

			mat.multiply(m);

			// Has the child object children itself?
			if (obj.childCount != 0) {
				mat = obj.applyChildren(mat);
			}
			
		}
		return mat;
	}
	
	/**
	 * Applies all transformations for all child objects and returns a wrapped matrix.
	 * 
	 * @param mat Input transformation matrix for the parent object.
	 * 
	 * @return Wrapped matrix.
	 */
	private final Matrix2 applyChildrenWrapped(Matrix2 mat) {
		Matrix2 child = getTempMatrix(3);
		// Copy the incoming matrix before applyChildren, which multiplies into it.
		child.setTo(mat);

		Matrix2 m = getTempMatrix(4);

		Matrix2 temp = applyChildren(mat);
		
		Matrix2 result = getTempMatrix(5);
		result.setTo(temp);
		
		// Multiplied scale of all children
		float alpha = scaleChildren(getScale());
		
		// Center child matrix
		m.setIdentity();
		float tx = -temp.values[3][0];
		float ty = -temp.values[3][1];
		float tz = -temp.values[3][2];
		m.values[3][0] = tx;
		m.values[3][1] = ty;
		m.values[3][2] = tz;
		// Centre the combined matrix at the origin. Then apply the rotation parts of the combined
		// matrix and of the original input, with their translation rows zeroed, and move back.
		temp.multiply(m);
		
		result.storeInto(m);
		
		// Reset translation of 2nd matrix
		m.values[3][0] = 0;
		m.values[3][1] = 0;
		m.values[3][2] = 0;
		m.values[3][3] = 1;

		temp.multiply(m);

		// Reset translation of mat
		child.values[3][0] = 0;
		child.values[3][1] = 0;
		child.values[3][2] = 0;
		child.values[3][3] = 1;

		temp.multiply(child);
		
		// Move back to the original position
		m.setIdentity();
		m.values[3][0] = -tx;
		m.values[3][1] = -ty;
		m.values[3][2] = -tz;
		
		temp.multiply(m);
		
		// Reverse scaling
		temp.scale(1f / (alpha * getScale()));
		
		return temp;
	}

	/**
	 * Multiplies the scales of all children nodes.
	 * 
	 * @param alpha Parent scale value.
	 * 
	 * @return Multiplied scale values.
	 */
	private final float scaleChildren(float alpha) {
		for (int i = 0; i < childCount; i++) {
			Object3D obj = children[i];
			alpha *= obj.getScale();

			// Has the child object children itself?
			if (obj.childCount != 0) {
				alpha = obj.scaleChildren(alpha);
			}
		}
		
		return alpha;
	}
	
	/**
	 * Ensures that a filter list object exists inside the object.
	 */
	private void ensureFilterList() {
		if (filters == null) {
			filters = new ArrayList<RenderFilter>(1);
		}
	}
	
	/**
	 * Factory method for creating an Object3D instance.
	 */
	public static Object3D create() {
		return new Object3D(0);
	}
	
	/**
	 * Transforms the object's center into world space.
	 * 
	 * @param holder A point to save the transformed center to.
	 */
	private void updateCenter(Layer holder) {
		// identityMatrix is only a scratch destination; getTransformation replaces its contents on
		// every call.
		transformCenter(centerX, centerY, centerZ, holder, null, identityMatrix);
	}
	
	/**
	 * Returns the renderer for this object. If the object has none, the renderer of the world will be used.
	 * 
	 * @return Renderer to be used for rendering this object.
	 */
	RenderTarget getRenderer() {
		// Falls back to the world's renderer only when this object has none.
		if (renderer == null && world != null && world.renderer != null) {
			return world.renderer;
		}

		return renderer;
	}

	/**
	 * Returns the translation of this object.
	 * 
	 * @return Translation vector
	 */
	public Layer getTranslation() {
		return translationMatrix.getTranslation();
	}

	/**
	 * Returns a user object which was assigned by setUserObject().
	 * 
	 * @return User object.
	 */
	public Object getUserObject() {
		return this.userObject;
	}

	/**
	 * Determines if the object is visible and can be rendered or not.
	 * 
	 * @return True if the object is visible, false otherwise.
	 */
	public boolean isVisible() {
		return visible;
	}

	/**
	 * Returns the transformation matrix of this object.<br>
	 * If a matrix dest is provided, its values will be updated.
	 * If dest is null, a new matrix will be created.
	 * 
	 * @param dest Optional destination matrix to use as a return value.
	 * 
	 * @return Transformation matrix.
	 */
	public Matrix2 getTransformation(Matrix2 dest) {
		if (dest == null) {
			// Create new return value
			dest = new Matrix2();
		}

		// For static objects, a cached matrix is returned as a copy before anything is recomputed.
		// markStatic and finishUpdate clear this cache.
		if (isStatic && cachedTransform != null) {
			dest.setTo(cachedTransform);
			return dest;
		}
		
		Matrix2 ret = dest;
		
		ret.setIdentity();
		
		// Set temporary matrix values
		Matrix2 m = getTempMatrix(0);
		m.setIdentity();
		
		float[] retV = ret.values[3];
		float[] transV = translationMatrix.values[3];
		float[] pivotV = pivotMatrix.values[3];

		// Own position is subtracted first and the pivot is added only in the second translation.
		// Children, by contrast, include the pivot on both sides.
		retV[0] = -posX;
		retV[1] = -posY;
		retV[2] = -posZ;
		
		m.values[3][0] = posX + transV[0] + pivotV[0];
		m.values[3][1] = posY + transV[1] + pivotV[1];
		m.values[3][2] = posZ + transV[2] + pivotV[2];
		
		if (!hasBounds) {
			ret.multiply(rotationMatrix);
		} else {
			// Scale rotation matrix
	        Matrix2 rot = getTempMatrix(1);
			// cameraRotation refers to the camera's own matrix after renderObject, so it is copied
			// before being scaled.
			cameraRotation.copyTo(rot);
			rot.scale(scale);
			
			ret.multiply(rot);
		}
		
		ret.multiply(m);
		
		// Apply children transformation (and scaling if parent was scaled)
		if (childCount != 0) {
			if (hasBounds) {
				ret = applyChildrenWrapped(ret);
			} else {
				ret = applyChildren(ret);
			}
		}
		
		// Cache matrix if object is static
		if (isStatic) {
			// markStatic parks the previous cache in pendingTransform so it can be overwritten
			// here instead of allocated again. Otherwise a clone is taken, because ret belongs to
			// the caller.
			Matrix2 pending = pendingTransform;
			if (pending != null) {
				cachedTransform = pending;
				pendingTransform = null;

				pending.setTo(ret);
			} else {
				cachedTransform = ret.cloneMatrix();
			}
		}
		
		// Copies back only if a child step returned a matrix other than dest.
		if (dest != ret) {
			dest.setTo(ret);
		}
		
		return dest;
	}
	
	/**
	 * Checks if the object has vertex data.
	 * 
	 * @return True if any vertices were loaded.
	 */
	public boolean hasVertexData() {
		return vertexTable.valuesA != null;
	}

	boolean hasFilters() {
		ArrayList<RenderFilter> list = filters;
		return list != null && list.size() > 0;
	}

	/**
	 * Checks whether one of the additional texture layers uses a marked texture.
	 * The result is cached in textureGroupIndex.
	 */
	boolean hasMarkedLayerTexture() {
		// Tri-state cache: -1 means not yet checked, 0 means no marked texture, and a positive
		// value is the first layer found with a marked texture. Layer n reads uvU[n-1], and only
		// polygon 0's texture id is checked. setTextures resets the cache to -1.
		int index = textureGroupIndex;
		if (index > 0) {
			return true;
		}
		if (index < 0) {
			if (uvU == null) {
				textureGroupIndex = 0;
				return false;
			}
			TextureManager manager = TextureManager.getInstance();
			for (int layer = 1; layer < textureCount; layer++) {
				int texId = uvU[layer - 1][0];
				if (texId != -1) {
					Texture texture = manager.getTexture(texId);
					if (texture != null && texture.marked) {
						textureGroupIndex = layer;
						return true;
					}
				}
			}
			textureGroupIndex = 0;
			return false;
		}
		return false;
	}
	
	/**
	 * Adds a render filter to the object's list.
	 * 
	 * @param filter Render filter.
	 */
	private void addFilter(RenderFilter filter) {
		filters.add(filter);
	}

	public void setTextures(QuadData textureIDs) {
		// Invalidate texture group index
		textureGroupIndex = -1;

		if (polygonTexture != null) {

			// Set multi texturing flag
			if (textureIDs.layers > 1) {
				if (uvU == null) {
					// Create texture storage
					uvU = new int[RenderConfig.maxTextureLayers-1][polygonTexture.length];
					uvV = new int[RenderConfig.maxTextureLayers-1][polygonTexture.length];
					
					// Initialize all textures
					for (int p = 0; p < polygonTexture.length; p++) {
						for (int i = 0; i < RenderConfig.maxTextureLayers-1; i++) {
							uvU[i][p] = -1;
						}
					}
				}
				
				// Array of texture coordinates created, add a texture plane
				vertexTable.createLayers();

				multiTextured = true;
			} else {
				multiTextured = false;
			}

			// Set first texture
			if (textureIDs.textureIds[0] != -1) {
				// The first texture is written to every polygon slot, including slots for polygons
				// not yet added. An id of -1 leaves the old textures but still applies the extra
				// layers.
				for (int i = 0; i < polygonTexture.length; i++) {
					polygonTexture[i] = textureIDs.textureIds[0];
				}
			} else {
				Log2.log("Tried to set an undefined texture!", 0);
			}

			// Set the additional layers
			for (int i = 1; i < textureIDs.layers; i++) {
				int u = textureIDs.textureIds[i];
				int v = textureIDs.modes[i];

				int j = i-1;

				if (uvV.length != uvU.length) {
					int[] textures = polygonTexture;
					for (int p = 0; p < polygons.polygonCount; p++) {
						uvV[j][p] = v;
					}
					for (int p = 0; p < textures.length; p++) {
						uvU[j][p] = u;
					}
				}
				else {
					for (int p = 0; p < polygons.polygonCount; p++) {
						uvV[j][p] = v;
						uvU[j][p] = u;
					}
				}

				// Copy the base coordinates into the layer
				float[] textureV = vertexTable.layerU[j];
				float[] textureV2 = vertexTable.layerV[j];

				float[] mainU = vertexTable.valuesA;
				float[] mainV = vertexTable.valuesB;

				// Each extra layer starts with the base layer's UVs.
				for (int p = 0; p < mainU.length; p++) {
					textureV[p] = mainU[p];
					textureV2[p] = mainV[p];
				}
			}

			textureCount = textureIDs.layers;
		}
	}

	/**
	 * Sets a dynamic transformation matrix.
	 * 
	 * @param m A matrix or <code>null</code>.
	 */
	public void setDynamicMatrix(Matrix2 m) {
		dynamicMatrix = m;
	}
	
	/**
	 * Adds a textured polygon to the object.
	 * 
	 * @param x1 X-coordinate of the polygon's first point
	 * @param y1 Y-coordinate of the polygon's first point
	 * @param z1 Z-coordinate of the polygon's first point
	 * @param u1 u of the polygon's first point
	 * @param v1 v of the polygon's first point
	 * @param x2 X-coordinate of the polygon's second point
	 * @param y2 Y-coordinate of the polygon's second point
	 * @param z2 Z-coordinate of the polygon's second point
	 * @param u2 u of the polygon's second point
	 * @param v2 v of the polygon's second point
	 * @param x3 X-coordinate of the polygon's third point
	 * @param y3 Y-coordinate of the polygon's third point
	 * @param z3 Z-coordinate of the polygon's third point
	 * @param u3 u of the polygon's third point
	 * @param v3 v of the polygon's third point
	 * @return Internal polygon ID.
	 */
	final int addTriangle(float x1, float y1, float z1,
            				   float u1, float v1,
            				   float x2, float y2, float z2,
            				   float u2, float v2,
            				   float x3, float y3, float z3,
            				   float u3, float v3, int texId,
            				   int visibility,
            				   boolean useDefaultUVs) {

		return addTriangleIndexed(x1, y1, z1,
				                     u1, v1,
				                     x2, y2, z2,
				                     u2, v2,
				                     x3, y3, z3,
				                     u3, v3,
				                     texId,
				                     visibility,
				                     useDefaultUVs,
				                     null);
	}
	
	/**
	 * Adds a textured polygon to the object.
	 * 
	 * @param vertexIndices Optional array receiving the vertex indices of the three corners.
	 * @return Internal polygon ID.
	 */
	final int addTriangleIndexed(float x1, float y1, float z1,
	            				   float u1, float v1,
	            				   float x2, float y2, float z2,
	            				   float u2, float v2,
	            				   float x3, float y3, float z3,
	            				   float u3, float v3, 
	            				   int texId2, int visibility,
	            				   boolean boundsOnly,
	            				   int[] vertexIndices) {
		return addTriangleFull(x1, y1, z1, u1, v1, x2, y2, z2, u2, v2, x3, y3, z3, u3, v3, texId2, visibility, boundsOnly, vertexIndices, null);
	}
	
	/**
	 * Adds a textured polygon to the object. Vertices at the same position are merged.
	 * 
	 * @param vertexIndices Optional array receiving the vertex indices of the three corners.
	 * @param texCoords Optional texture data for all layers.
	 * @return Internal polygon ID.
	 */
	final int addTriangleFull(float x1, float y1, float z1,
            				   float u1, float v1,
            				   float x2, float y2, float z2,
            				   float u2, float v2,
            				   float x3, float y3, float z3,
            				   float u3, float v3, int texId2,
            				   int visibility,
            				   boolean boundsOnly,
            				   int[] vertexIndices, QuadData texCoords) {

		int cornersBefore = polygons.cornerCount;

		// Check if we can still store information
		try {
			// Texture storage required?
			if (texCoords != null && uvU == null && texCoords.layers > 1) {
				// Create texture storage
				uvU = new int[RenderConfig.maxTextureLayers-1][polygonTexture.length];
				uvV = new int[RenderConfig.maxTextureLayers-1][polygonTexture.length];
				
				// Initialize all textures
				for (int p = 0; p < polygonTexture.length; p++) {
					for (int i = 0; i < RenderConfig.maxTextureLayers-1; i++) {
						uvU[i][p] = -1;
					}
				}
				
				// Array of texture coordinates created, add a texture plane
				vertexTable.createLayers();

				multiTextured = true;
			}
			
			// Texture data overrides the u/v and texId arguments. Index 0 is the base layer, and
			// index i+1 fills extra layer i.
			if (texCoords != null) {
				// Extract texture coordinates
				u1 = texCoords.u1[0];
				v1 = texCoords.v1[0];
				u2 = texCoords.u2[0];
				v2 = texCoords.v2[0];
				u3 = texCoords.u3[0];
				v3 = texCoords.v3[0];
				texId2 = texCoords.textureIds[0];
				
				// Update texture count if needed
				if (textureCount < texCoords.layers) {
					textureCount = texCoords.layers;
				}
			}

			boolean multiTex = multiTextured && texCoords != null;
			
			// Set base texture for placeholder
			if (texId2 == -1) {
				// A missing texture falls back to texture id 0.
				texId2 = 0;
			}
			
			// Check if we can still store information
			if ((polygons.cornerCount+3) < polygons.maxCorners) {
				
				// Get array position of new polygon
				int pos = polygons.cornerCount;
				int pos2 = polygons.polygonCount;

				// Use first corner to merge
				int index1 = -1;

				// Without vertex caching, a corner at an existing position reuses that vertex.
				// With caching, the index passed in vertexIndices is used, and -1 adds a new
				// vertex. UVs are stored per corner slot, not per vertex, so shared vertices can
				// still carry different UVs.
				if (!cacheVertices) {					
					// Try to find an existing point
					index1 = this.vertexTable.indexOf(x1, y1, z1);
				}
				else if (vertexIndices != null) {
					// Use index of previously added vertex
					index1 = vertexIndices[0];
				}
				
				if (index1 == -1) {
					index1 = this.vertexTable.append(x1, y1, z1);
				}
				
				polygons.cornerVertices[pos] = index1;
				
				// Multi-texturing used?
				if (multiTex) {
					// Store additional textures
					for (int i = 0; i < (texCoords.layers-1); i++) {
						this.vertexTable.layerU[i][pos] = texCoords.u1[i+1];
						this.vertexTable.layerV[i][pos] = texCoords.v1[i+1];
					}
				}
				
				// Store 1st UVs
				this.vertexTable.valuesA[pos] = u1;
				this.vertexTable.valuesB[pos] = v1;
				
				// Proceed
				polygons.cornerCount++;
				polygons.faces[pos2][0] = pos;
				pos = polygons.cornerCount;

				// Use 2nd corner to merge
				int index2 = -1;
				
				if (!cacheVertices) {
					index2 = this.vertexTable.indexOf(x2, y2, z2);
				}
				else if (vertexIndices != null) {
					index2 = vertexIndices[1];
				}
				
				if (index2 == -1) {
					index2 = this.vertexTable.append(x2, y2, z2);
				}
				
				polygons.cornerVertices[pos] = index2;

				// Multi-texturing used?
				if (multiTex) {
					// Store additional textures
					for (int i = 0; i < (texCoords.layers-1); i++) {
						this.vertexTable.layerU[i][pos] = texCoords.u2[i+1];
						this.vertexTable.layerV[i][pos] = texCoords.v2[i+1];
					}
				}
				
				// Store 2nd UVs
				this.vertexTable.valuesA[pos] = u2;
				this.vertexTable.valuesB[pos] = v2;
				
				// Proceed
				polygons.cornerCount++;
				polygons.faces[pos2][1] = pos;
				pos = polygons.cornerCount;

				// Use 3rd corner to merge
				int index3 = -1;
				
				if (!cacheVertices) {
					index3 = this.vertexTable.indexOf(x3, y3, z3);
				}
				else if (vertexIndices != null) {
					index3 = vertexIndices[2];
				}
				
				if (index3 == -1) {
					index3 = this.vertexTable.append(x3, y3, z3);
				}
				
				polygons.cornerVertices[pos] = index3;

				// Multi-texturing used?
				if (multiTex) {
					// Store additional textures
					for (int i = 0; i < (texCoords.layers-1); i++) {
						this.vertexTable.layerU[i][pos] = texCoords.u3[i+1];
						this.vertexTable.layerV[i][pos] = texCoords.v3[i+1];
					}
				}
				
				// Store 3rd UVs
				this.vertexTable.valuesA[pos] = u3;
				this.vertexTable.valuesB[pos] = v3;
				
				// Proceed
				polygons.cornerCount++;

				// The resolved indices are written back so the caller can pass them to the next
				// call.
				if (vertexIndices != null) {
					// Save indices
					vertexIndices[0] = index1;
					vertexIndices[1] = index2;
					vertexIndices[2] = index3;
				}
				
				// Skip degenerated faces
				if (index3 != index1 && index3 != index2 && index2 != index1) {
					// Update min/max vertex range
					if (index3 < minVertex) {
						minVertex = index3;
					}

					if (index2 < minVertex) {
						minVertex = index2;
					}			

					if (index1 < minVertex) {
						minVertex = index1;
					}

					if (index3 > maxVertex) {
						maxVertex = index3;
					}

					if (index2 > maxVertex) {
						maxVertex = index2;
					}

					if (index1 > maxVertex) {
						maxVertex = index1;
					}
					
					polygons.faces[pos2][2] = pos;
					
					// Set the polygon texture
					polygonTexture[pos2] = texId2;

					// Multi-texturing used?
					if (multiTex) {
						// Store additional textures
						for (int i = 0; i < (texCoords.layers-1); i++) {
							this.uvU[i][pos2] = texCoords.textureIds[i+1];
							this.uvV[i][pos2] = texCoords.modes[i+1];
						}
					}

					// Mark next free polygon
					polygons.polygonCount++;
				}
			}
			else {
				Log2.log("Polygon index out of range - object is too large!", 0);
			}
		}
		catch (ArrayIndexOutOfBoundsException e) {
			polygons.cornerCount = cornersBefore;
			Log2.log("Polygon index out of range - object is too large!", 0);
			return -1;
		}
		
		// Return polygon ID
		return polygons.polygonCount-1;
	}

	/**
	 * Sets the collision mode of this object.
	 * 
	 * @param mode Collision mode; any value &gt;= 0 enables collisions.
	 */
	public void setCollisionMode(int mode) {
		this.collisionMode = mode;
		
		// Mode 0 also enables collisions; only negative modes disable them. The default from
		// allocate is mode 0 with collisions off.
		if (mode >= 0) {
			hasCollision = true;
		} else {
			hasCollision = false;
		}
	}
	
	/**
	 * Stores a user object to this object.<br>
	 * 
	 * <strong>Note: </strong>the object will only be stored, not copied.
	 * 
	 * @param uo User object.
	 */
	public void setUserObject(Object uo) {
		this.userObject = uo;
	}
	
	/**
	 * Adds a textured polygon to the object.<br>
	 * This method accepts vectors instead of float values.
	 * 
	 * @param x1 The polygon's first point.
	 * @param x2 The polygon's second point.
	 * @param x3 The polygon's third point.
	 * @param u1 u of the polygon's first point.
	 * @param v1 v of the polygon's first point.
	 * @param u2 u of the polygon's second point;
	 * @param v2 v of the polygon's second point.
	 * @param u3 u of the polygon's third point.
	 * @param v3 v of the polygon's third point.
	 * @return Internal polygon ID.
	 */
	public int addTriangleVertices(Layer x1,
								   float u1, float v1,
	   		                       Layer x2,
	   		                       float u2, float v2,
	   		                       Layer x3,
	   		                       float u3, float v3) {
		return addTriangle(x1.x, x1.y, x1.z, u1, v1,
				              x2.x, x2.y, x2.z, u2, v2,
				              x3.x, x3.y, x3.z, u3, v3, -1, 0, false);
	}

	/**
	 * Translates the object.
	 * 
	 * @param x Translation on x-axis
	 * @param y Translation on y-axis
	 * @param z Translation on z-axis
	 */
	public void translate(float x, float y, float z) {
		translationMatrix.translate(x, y, z);
	}
	
	/**
	 * Sets a new position for the object to be used while rendering.
	 * 
	 * @param pos New position in 3D space.
	 */
	public void setPosition(Layer pos) {
		posX = pos.x;
		posY = pos.y;
		posZ = pos.z;
	}

	public void setRenderer(RenderTarget rend) {
		renderer = rend;
	}

	public void setSortOffset(float soff) {
		sortOffset = soff;
	}
	
	public void setVisible(boolean v) {
		visible = v;
	}

	/**
	 * Compiles the object.
	 */
	public void compile() {
		if (filters != null && filters.size() > 0) {
			computeTextureSets();
		}

		needsCompile = true;
	}
	
	/**
	 * Builds an optimized vertex array table and enables tracking of the object.
	 */
	public void build2() {
		buildMesh(true);
	}

	/**
	 * Call this after updating an object to mark it as updated.
	 */
	public void finishUpdate() {
		if (forceRebuild) {
			reloaded = true;
		}

		// Re-marking a static object drops its cached transformation, so the next frame recomputes
		// it.
		if (isStatic) {
			// Drop the cached transformation
			markStatic();
		}
	}
	
	/**
	 * Builds the object.
	 * 
	 * @param sortVertices Whether the object may be built with the default settings.
	 */
	public void buildMesh(boolean sortVertices) {
		try {
			built = true;

			// Without keepData, the box is built from the polygon bounds and the polygon data is
			// freed. With keepData and an existing box, the object is only marked dirty, so no
			// second set of eight corners is appended.
			if (!polygons.keepData) {
				// Update bounds, center, etc.
				updateCenterFromStorage();

				applyPolygonTransform();

				// Free memory
				cleanup();
			}
			else {
				// Update bounds, center, etc.
				updateCenterFromStorage();

				if (polygons.boundsStart != 0) {
					dirty = true;
				} else {
					applyPolygonTransform();
				}
			}

			if (renderer != null && renderer.compact && !polygons.compacted) {
				polygons.compact(vertexTable);
			}

			boolean rebuild = false;
			
			if (collisionListener != null || polygons.meshData != null) {
				rebuild = true;
			}
			
			if (!rebuild && polygons.states != null) {
				for (int i = 0; i < polygons.states.size() && !rebuild; i++) {
					StateFlags r = polygons.states.get(i);

					rebuild |= r.requiresRebuild();
				}
			}
			
			// A collision listener, mesh data or any state that requires a rebuild forces the
			// buildInternal path with forceRebuild set.
			if (!rebuild && sortVertices) {
				rebuild();
			} else {
				buildInternal(true, sortVertices);
			}
		}
		catch (Exception e) {
			// Errors are logged, not thrown, and built is already true at this point.
			Log2.log("Couldn't build() object (" + name + ")! Check if the object is assigned to a world and if the TextureManager has all required textures loaded.", 2);

			// Output stack trace
			Log2.logException(e, 0);
		}
	}

	private void computeTextureSets() {
		needsCompile = false;
		updated = true;
		
		if (!forceRebuild && fullBuild) {
			vertexTable.release();
	    	polygons.prepare(world, this);
		}
		
		if (filters != null && RenderConfig.optimizeTextureSets) {
			multiTextureSet = true;

			// -111 marks a plane whose texture has not been seen yet.
			int amountTexturedPlanes = (uvU != null ? uvU.length : 0) + 1;
			int[] getTextureId = new int[amountTexturedPlanes];
			for(int i = 0;i < getTextureId.length;i++)
				getTextureId[i] = -111;

			// Iterate over filters
			for (RenderFilter filter : filters) {
				int p = filter.polygonIndex;
				
				// Test base texture
				if (polygonTexture[p] != getTextureId[0] && getTextureId[0] != -111) {
					multiTextureSet = false;
					break;
				}
				getTextureId[0] = polygonTexture[p];

				// Test remaining planes
				if (uvU != null) {
					for (int i = 0; i < uvU.length; i++) {
						if (getTextureId[i+1] != uvU[i][p] && getTextureId[i+1] != -111) {
							multiTextureSet = false;
							break;
						}
						getTextureId[i+1] = uvU[i][p];
					}
				}
			}

			// When every filtered polygon uses the same texture set, the per-polygon arrays
			// collapse to one entry. renderObject then reads index 0.
			if (multiTextureSet) {
				Log2.info("Object '" + getName() + "' uses one texture set!");
				// Set the texture planes
				polygonTexture = new int[1];
				polygonTexture[0] = getTextureId[0];
				
				if (uvU != null) {
					uvU = new int[uvU.length][1];

					// Iterate over planes
					for (int i = 0; i < uvU.length; i++) {
						uvU[i][0] = getTextureId[i+1];
					}
				}
			}
			else {
				Log2.info("Object '" + getName() + "' uses multiple texture sets!");
				return;
			}
		}
	}

	/**
	 * Selects the lights closest to the object and stores their data in visibleVertices.
	 */
	final void updateVisibleVertices() {
		// Initialize data
		LightSources data = EMPTY_DATA;
		
		if (hasData) {
			data = world.lights;
		}
		
		// Get number of lights
		int lights = data.lightCount;

		VisibilityList queue = world.renderQueue;

		// Extract data
		float[] x = null;
		float[] y = null;
		float[] z = null;

		if (visibleVertices == null) {
			visibleVertices = new float[8][7];
		}
		
		// Slot 0 of an unused row keeps -9999 as an end marker. Filled rows hold attenuation, x,
		// negated y, negated z, then red, green and blue scaled from 0..255 to 0..1. There are
		// only eight rows, so maxNearest must not exceed 8.
		visibleVertices[0][0] = -9999;
		visibleVertices[1][0] = -9999;
		visibleVertices[2][0] = -9999;
		visibleVertices[3][0] = -9999;
		visibleVertices[4][0] = -9999;
		visibleVertices[5][0] = -9999;
		visibleVertices[6][0] = -9999;
		visibleVertices[7][0] = -9999;

		x = data.posX;
		y = data.posY;
		z = data.posZ;
	
		Layer op = null;
		int isFixed = 0;

		// Walk through all light sources and determine closest ones
		if (hasData && lights > 0) {
			sortBuffer.clear();

			// Already created?
			if (nearestResult.length < lights) {
				nearestResult = new float[lights][2];
			}

			float clip2 = RenderConfig.lightDiscardDistance * RenderConfig.lightDiscardDistance;
			for (int i = 0; i < lights; i++) {

				boolean correctTexture = allowedTextureIds == null || allowedTextureIds.size() <= 0 || allowedTextureIds.contains(BoxedIntCache.boxInt(i));

				// Does this object use the light source?
				if (correctTexture && data.enabled[i]) {
					if (op == null) {
						// Cache object position
						updateCenter(tempVector);
						op = tempVector;
					}

					float dist2;

					if (data.outerRadius[i] == -1) {
						float f = op.x - x[i];
						float g = op.y - y[i];
						float h = op.z - z[i];

						// Faster without sqrt
						dist2 = f*f+g*g+h*h;
					} else {
						dist2 = data.outerRadius[i]*data.outerRadius[i];
						isFixed++;
					}

					// Skip lights which are out of range
					float range = data.innerRadius[i];
					if (!(dist2 <= range*range || range < 0 && (RenderConfig.lightDiscardDistance < 0 || clip2 > dist2))) {
						// Keep the light when its squared distance is within range squared. A
						// negative range instead defers to lightDiscardDistance: a negative
						// discard distance keeps the light at any distance, otherwise it must be
						// closer than that distance. Example: range 10 with dist2 120 is dropped,
						// since 120 > 100.
						continue;
					}

					// nearestResult holds one reused pair per light index, and sortBuffer stores
					// references to these pairs. Both are static, so every object shares them and
					// each call starts by clearing sortBuffer.
					float[] temp = nearestResult[i];
					boolean hasInserted = false;

					// Lights are only sorted by distance when there are more than 8 of them or a
					// fixed-distance light has been seen; otherwise they are appended in index
					// order.
					if (lights > 8 || isFixed > 0) {
						// Sort lights according to distance
						int count = sortBuffer.size();
						// Once the list holds more than maxNearest entries, hasInserted starts out
						// true, so a light farther than every checked entry is dropped instead of
						// appended. A nearer one can still be inserted, and only the first
						// maxNearest entries are read below.
						if (count > this.maxNearest) {
							// List is full, don't append at the end
							count = this.maxNearest;
							hasInserted = true;
						} else {
							hasInserted = false;
						}

						// Start in the middle if the light is farther away than the middle entry
						int startAt = 0;
						// With more than four entries, the search starts at the middle entry when
						// the new light is farther than it, which halves the scan.
						if (count > 4) {
							startAt = count/2;

							boolean insert = dist2 > sortBuffer.get(startAt)[0];

							if (!insert) {
								startAt = 0;
							}
						}

						// Find the insert position
						for (int j = startAt; j < count; j++) {
							float score = sortBuffer.get(j)[0];

							if (dist2 < score) {
								temp[0] = dist2;
								temp[1] = i;
								sortBuffer.add(j, temp);

								hasInserted = true;
								break;
							}
						}
					}

					// Check if we have to use the end of the list
					if (!hasInserted) {
						temp[0] = dist2;
						temp[1] = i;
						sortBuffer.add(temp);
					}
				}
			}
			
			int countBefore = maxNearest;
			if (maxNearest > sortBuffer.size()) {
				countBefore = sortBuffer.size();
			}

			// Store the data of the selected lights
			for (int i = 0; i < countBefore; i++) {
				int index = (int)sortBuffer.get(i)[1];
				float score = data.getAttenuation(index);
				// An attenuation of -1 is passed through unchanged. Other negative values are
				// replaced by the default attenuation when useDefaultAttenuation is set.
				if (score != -1) {
					if (score < 0 && RenderConfig.useDefaultAttenuation) {
						score = RenderConfig.defaultAttenuation;
					}
				}
				visibleVertices[i][0] = score;
				visibleVertices[i][1] = data.viewX[index];
				visibleVertices[i][2] = -data.viewY[index];
				visibleVertices[i][3] = -data.viewZ[index];
				visibleVertices[i][4] = data.red[index]/255f;
				visibleVertices[i][5] = data.green[index]/255f;
				visibleVertices[i][6] = data.blue[index]/255f;
			}
		}

		// Has some state changed?
		List<StateFlags> states = polygons.states;
		if (states != null && forceRebuild) {
			for (int i = 0; i < states.size(); i++) {
				StateFlags r = states.get(i);

				if (r.dirty) {
					r.dirty = false;

					reloaded = true;

					break;
				}
			}
		}
		
		// A changed state marks this object reloaded, and it is queued for refresh together with
		// its parent. reloaded is not cleared here.
		if (forceRebuild && reloaded) {
			queue.addPending(this);

			if (parent != null) {
				parent.reloaded = true;
			}
		}

		if (forceRebuild) {
			if (parent != null && parent.reloaded) {
				queue.addPending(parent);
			}
		}
	}
	
	/**
	 * Rotates the object around an axis.
	 * 
	 * @param m Rotation axis
	 * @param speed Rotation angle.
	 */
	public void applyTransform(Layer m, float speed) {
		rotationMatrix.rotateAxis(m, speed);
	}
	
	/**
	 * Rotate object around the X-axis by delta angle r
	 * 
	 * @param r Delta angle
	 */
	public void rotateX(float r) {
		rotationMatrix.rotateX(r);
	}

	/**
	 * Rotate object around the Y-axis by delta angle r
	 * 
	 * @param r Delta angle
	 */
	public void rotateY(float r) {
		rotationMatrix.rotateY(r);
	}

	/**
	 * Rotate object around the Z-axis by delta angle r
	 * 
	 * @param r Delta angle
	 */
	public void rotateZ(float r) {
		rotationMatrix.rotateZ(r);
	}
	
	/**
	 * Sets the bounding box of the object. Its corners are added to the vertex table.
	 * 
	 * @param xMin The object's minimum of the x-axis.
	 * @param xMax The object's maximum of the x-axis.
	 * @param yMin The object's minimum of the y-axis.
	 * @param yMax The object's maximum of the y-axis.
	 * @param zMin The object's minimum of the z-axis.
	 * @param zMax The object's maximum of the z-axis.
	 */
	public void setBoundingBox(float xMin, float xMax, float yMin,
			                   float yMax, float zMin, float zMax) {
		
		// boundsStart 0 doubles as "no box". Each call appends eight more vertices rather than
		// replacing the old ones.
		if (polygons.boundsStart != 0) {
			polygons.lastBoundsStart = polygons.boundsStart;

			polygons.boundsStart = 0;
			polygons.boundsEnd = 0;
		}

		if (vertexTable != null) {
			// renderObject tests every index from boundsStart through boundsEnd, so the eight
			// corners are expected at consecutive indices.
			polygons.boundsStart = vertexTable.append(xMin, yMin, zMin);

    		vertexTable.append(xMin, yMin, zMax);
			vertexTable.append(xMax, yMin, zMin);

    		vertexTable.append(xMax, yMin, zMax);
			vertexTable.append(xMax, yMax, zMin);

    		vertexTable.append(xMax, yMax, zMax);
    		vertexTable.append(xMin, yMax, zMin);

			polygons.boundsEnd = vertexTable.append(xMin, yMax, zMax);

			dirty = true;
			boundsUpdated = true;
		}
	}

	/**
	 * Culls the object and adds its visible parts to the render queue.
	 * <br>
	 * @return True if the object is not visible.
	 */
	final boolean renderObject(RenderSurface surface) {
		Camera2 camera = world.camera;

		float width = camera.halfWidth;
		float height = camera.halfHeight;
		
		float clip = RenderConfig.scaleFactor;
		
		Matrix2 m = tempMatrix;

		float[][] m2 = tempMatrix.values;

		// From here on cameraRotation is the camera's own matrix, not a copy.
		cameraRotation = camera.viewMatrix;

		PolygonManager p = polygons;
		float[] pz = p.vertexZ;
		float[] px = p.vertexX;
		float[] py = p.vertexY;
		
		if (isStatic && !hasBounds) {
			// Get transformation matrix
			m = getTransformation(m);
		} else {
			Matrix2 m3 = cachedWorldMatrix;

			m.setIdentity();
			float[] retV = m2[3];
			float[] transV = translationMatrix.values[3];
			float[] pivotV = pivotMatrix.values[3];

			retV[0] = -posX;
			retV[1] = -posY;
			retV[2] = -posZ;
			
			if (!hasBounds) {
				// Apply rotation matrix
				m.multiply(rotationMatrix);
			} else {
				if (m3 == null) {
			        m3 = new Matrix2();
					cachedWorldMatrix = m3;
				}
				
				// Apply scaling
				cameraRotation.storeInto(m3);
				m3.scale(scale);
				m.multiply(m3);
			}
			
			m.translate(posX + transV[0] + pivotV[0],
    		    posY + transV[1] + pivotV[1],
    		    posZ + transV[2] + pivotV[2]);
			
			// Apply children transformation (and scaling if parent was scaled)
			if (childCount != 0) {
				if (hasBounds) {
					m = applyChildrenWrapped(m);
				} else {
					m = applyChildren(m);
				}
			}
		}
		
		// Store object matrix
		lastMatrix.setTo(m);

		// Shift and rotate view of the world
		Camera2 cam2 = world.camera;
		
		m.translate(-cam2.eyeX,-cam2.eyeY,-cam2.eyeZ);
		
		m.multiply(cameraRotation);
		
		float mx = m2[0][0], my = m2[0][1], mz = m2[0][2];
		float mx2 = m2[1][0], my2 = m2[1][1], mz2 = m2[1][2];
		// These names don't follow the columns: my3 is row 2, column 0 and feeds tx, while mx3 is
		// row 2, column 1 and feeds ty.
		float mx3 = m2[2][1], mz3 = m2[2][2], my3 = m2[2][0];
		
		float mx4 = m2[3][0], my4 = m2[3][1], mz4 = m2[3][2];

		int nearestTexIds = 0;
		
		// Check for an existing cell grid
		boolean isCell = cellGrid != null && cellGrid.isReady();

		if (isCell) {
			// The result is the number of visible cells; 0 hides the object before any box test.
			nearestTexIds = cellGrid.findHit(m, width, height, camera.shiftX, camera.shiftY);
			
			// Did we reach an invisible area?
			if (nearestTexIds == 0) {
				return true;
			}
		}
		
		// By default this object can be rendered
		boolean hideObject = false;

		// The object is hidden if all tested vertices are outside of the same frustum plane
		if (dirty) {
			int start = polygons.boundsStart;
			int end = polygons.boundsEnd;

			// Example: start 8, end 15 gives 8 <= 8, so vertices 0..7 are tested instead of the
			// box.
			if (!boundsUpdated && start <= end + 1 - start) {
				// Test the vertices stored before the box instead
				end = start - 1;
				start = 0;
			}

			int nearCount = 0, farCount = 0;
			int leftCount = 0, rightCount = 0;
			int lowCount = 0, highCount = 0;

			for (int i = start; i <= end; i++) {
				float vz = pz[i];
				float vx = px[i];
				float vy = py[i];

				float tx = vx*mx + vy*mx2 + vz*my3 + mx4;
				float ty = vx*my + vy*my2 + vz*mx3 + my4;
				float tz = vx*mz + vy*mz2 + vz*mz3 + mz4;

				boolean outside;
				if (tz < clip) {
					nearCount++;
					outside = true;
				} else if (!(tz > RenderConfig.maxDistance)) {
					outside = false;
				} else {
					farCount++;
					outside = true;
				}

				// The visible half-width grows with depth as tz * fovX and is offset by shiftX
				// times that width.
				float limitX = tz * width;
				float shiftX = world.camera.shiftX * limitX;
				if (tx < -limitX - shiftX) {
					leftCount++;
					outside = true;
				} else if (tx > limitX - shiftX) {
					rightCount++;
					outside = true;
				}

				float limitY = tz * height;
				float shiftY = world.camera.shiftY * limitY;
				if (ty < -limitY - shiftY) {
					lowCount++;
					outside = true;
				} else if (ty > limitY - shiftY) {
					highCount++;
					outside = true;
				}

				// A vertex inside the frustum means the object can't be culled
				if (!outside) {
					// Stopping early keeps every counter below total, so the object is not hidden.
					break;
				}
			}

			int total = end + 1 - start;
			// Hidden only when every tested vertex is outside the same plane. Example: all eight
			// corners with tz below nearPlane give nearCount 8 = total.
			hideObject = highCount == total || rightCount == total || lowCount == total
					|| leftCount == total || nearCount == total || farCount == total;
		}
		
		if (!hideObject) {
			// Get the visible cells
			if (nearestTexIds != 0) {
				if(textureIdSet == null) {
					textureIdSet = new HashSet<Integer>(1);
				}
				
				textureIdSet.clear();
				
				Cell[] references = cellGrid.getCellArray();
				for (int i = 0; i < nearestTexIds; i++) {
					textureIdSet.add(BoxedIntCache.boxInt(references[i].getId()));
				}
			}

			// filters must exist, which needs a prior build. With a parent, the parent's list is
			// indexed by this list's size, so it must be at least as long.
			int filterSize = filters.size();

			for (int i = 0; i < filterSize; i++) {
				RenderFilter filter = null;

				// Use the parent's list if there is a parent
				if (parent != null) {
					filter = parent.filters.get(i);
				} else {
					filter = filters.get(i);
				}

				boolean contained = true;
				if (isCell && filter.getCellId() != -1) {
					contained = textureIdSet.contains(BoxedIntCache.boxInt(filter.getCellId()));
				}
				
				if (contained) {
					VisibilityList source = world.renderQueue;

					float combinedZ = 0.0f;

					if (hasCollision || !RenderConfig.sortByState) {
						// Sort by depth of the object's center
						combinedZ = centerX*mz + centerY*mz2 + centerZ*mz3 + mz4;

						source.addEntry(this, combinedZ, i, filter);
					}
					else {
						// Sort by texture and state
						int texId = polygonTexture.length > 1 ? polygonTexture[filter.polygonIndex] : polygonTexture[0];
						// State sort key: texture id + 10000, plus renderer priority * 1000, plus
						// ((parent.id - 2) % 10) * 50, plus 500 with a collision listener. Keys
						// above 990000 wrap by -1000000. Example: texture 5, priority 2, parent id
						// 13 and a listener give 12555.
						texId += 10000;

						combinedZ = texId;
						if (renderer != null) {
							combinedZ += (float) (renderer.priority * 1000);
						}
						if (parent != null) {
							combinedZ += (float) ((parent.id - 2) % 10 * 50);
						}
						if (collisionListener != null) {
							combinedZ += 500.0f;
						}
						if (combinedZ > 990000) {
							combinedZ -= 1000000;
						}

						source.addEntry(this, combinedZ, i, filter);
					}
				}
			}
		}

		return hideObject;
	}

	public void updateCenterFromStorage() {
		Layer newCenter = polygons.getCenter();
		
		// Unless positionFixed is set, the position follows the polygon centre, so rotation
		// happens about that centre.
		if (!positionFixed) {
			posX = newCenter.x;
			posY = newCenter.y;
			posZ = newCenter.z;
		}

		// Store information
		centerX = newCenter.x;
		centerY = newCenter.y;
		centerZ = newCenter.z;
	}

	/**
	 * Sets the bounding box from the bounds of the polygon data.
	 */
	public void applyPolygonTransform() {
		synchronized (polygons) {
			float[] bounds = polygons.getBounds();
			setBoundingBox(bounds[0], bounds[1], bounds[2], bounds[3], bounds[4], bounds[5]);
		}
	}
	
	/**
	 * Free unused memory.
	 */
	public void cleanup() {
		polygons.freeMemory();
	}
	
	public void rebuild() {
		buildInternal(false, true);
	}
	
	/**
	 * Prepares the object for rendering.
	 * 
	 * @param multiThreading Value for forceRebuild.
	 * @param force Value for fullBuild.
	 */
	public void buildInternal(boolean multiThreading, boolean force) {
		// Do not process objects having filters
		if (filters != null) return;

		forceRebuild = multiThreading;

		// Sorting is needed when forceRebuild is set, the render mode is 2 or higher, or there are
		// at least 1000 polygons. It also requires force and no state flags. Otherwise noCache
		// alone decides.
		if ((multiThreading || RenderSurface.renderMode >= 2
				// Too many polygons?
				|| polygons.polygonCount >= 1000)
				&& force
				&& (polygons.states == null || polygons.states.size() == 0)) {
			needsSort = true;
		}
		else if (noCache) {
			needsSort = true;
		} else {
			needsSort = false;
		}
		
		fullBuild = force;

		lastFrame = -1;

		if (RenderConfig.useCollisionListener && collisionListener != null) {
			if (collisionListener.visible) {
				collisionListener.applyTo(this, 0, 0.0F);
			}
		}
		
		ensureFilterList();
	}

	/**
	 * Tells the engine that the object may be cached.
	 */
	public void markStatic() {
		isStatic = true;
		
		// The cached matrices move to the pending slots, so the next getTransformation recomputes
		// them while reusing the allocations.
		if (pendingTransform == null) {
			pendingTransform = cachedTransform;
		}

		if (pendingTransformPrev == null) {
			pendingTransformPrev = cachedTransformPrev;
		}
		
		cachedTransform = null;
		cachedTransformPrev = null;
	}

	public AnimationState getRenderState() {
		return renderState;
	}

	public int getObjectId() {
		return id-2;
	}
	
	public PolygonManager getPolygons() {
		return polygons;
	}

	/**
	 * Returns the object's name.<br>
	 * Defaults to "object" + id.
	 * 
	 * @return Object name.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Returns the object's cell grid.
	 * 
	 * @return A CellGrid instance or <code>null</code>.
	 */
	public CellGrid getPolygonOverride() {
		return cellGrid;
	}
	
	/**
	 * Returns the collision detector of this object, creating it on first use.
	 * 
	 * @return The collision detector.
	 */
	public CollisionDetector getCollisionCache() {
		if (collisionCache == null) {
			collisionCache = new CollisionDetector(this);
		}
		
		return collisionCache;
	}
	
	final void transformCenter(final float cx, final float cy, final float cz, Layer out, float[] out2, Matrix2 buffer) {
		// Transform the point with the object's transformation
		Matrix2 transform = getTransformation(buffer);

		float[][] m2 = transform.values;

		float a = m2[0][0];
		float b = m2[1][0];
		float c = m2[2][0];
		float d = m2[3][0];
		float e = m2[1][1];
		float f = m2[0][1];
		float g = m2[2][1];
		float h = m2[2][2];
		float i = m2[1][2];
		float j = m2[0][2];
		float k = m2[3][2];

		// Get new coordinates
		float newCX = a*cx + b*cy + c*cz + d;
		float newCY = e*cy + f*cx + g*cz + m2[3][1];
		float newCZ = i*cy + j*cx + h*cz + k;

		if (out != null) {
			out.x = newCX;
			out.y = newCY;
			out.z = newCZ;
		}

		if (out2 != null) {
			out2[0] = newCX;
			out2[1] = newCY;
			out2[2] = newCZ;
		}
	}

	/**
	 * Returns a 4x4 matrix containing rotation data of this object.
	 * 
	 * @return Matrix of rotations
	 */
	public Matrix2 getRotationMatrix() {
		return rotationMatrix;
	}

	/**
	 * Returns the scaling factor of the object.
	 * 
	 * @return Current scale of the object.
	 */
	public float getScale() {
		return scale;
	}

	/**
	 * Sets the data flags for the object.
	 * 
	 * @param bits Flag bits.
	 */
	public void setBits(int bits) {
		if (bits != 0) {
			int first = bits & 0x1;
			int second = bits & 0x2;
		}
	}

}
