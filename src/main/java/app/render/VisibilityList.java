package app.render;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Rows live in parallel arrays at indices 0..count. Every reorder must move keys, entries, ids,
 * flags and sortIndex together so rows stay aligned.
 */
final class VisibilityList implements Serializable {

  long lastFrame = -1;
  Object3D[] entries;
  int[] ids;
  int[] sortIndex;
  float[] keys;
  int[] flags;
  private int overflowCount = 0;
  int count;
  int capacity;

  private int maxDepth = 0;
  /**
   * Reused bucket counts for the counting sort.
   */
  private int[] histogram = new int[30];
  private ArrayList<Object3D> pending = new ArrayList<>();
  /**
   * Result of findPivot, read by quickSort right after the call.
   */
  private int pivot;

  /**
   * Instantiates a new visibility list
   *
   * @param capacity the maximum number of entries
   */
  VisibilityList(int capacity) {
    // One spare slot, because addEntry increments count before writing, so the last write lands at
    // index capacity.
    entries = new Object3D[capacity + 1];
    ids = new int[capacity + 1];
    sortIndex = new int[capacity + 1];
    keys = new float[capacity + 1];
    flags = new int[capacity + 1];
    this.capacity = capacity;
    // count is the index of the last entry, not the size; -1 means empty.
    count = -1;
  }

  /**
   * Sets pivot to the position of the larger of the first two distinct keys from left, or -1 when
   * the range holds one value. Taking the larger keeps both partitions non-empty, so the recursion
   * always shrinks.
   */
  private void findPivot(int left, int right) {
    pivot = -1;
    float pivotValue = keys[left];
    int i = left;
    while ((pivot == -1) && (i <= right)) {
      if (keys[i] > pivotValue) {
        pivot = i;
      } else {
        if (keys[i] < pivotValue) {
          pivot = left;
        }
        i++;
      }
    }
  }

  private void swap(int index1, int index2) {
    float tempf = keys[index2];
    keys[index2] = keys[index1];
    keys[index1] = tempf;
    Object3D tempGroup = entries[index2];
    entries[index2] = entries[index1];
    entries[index1] = tempGroup;
    int temp = ids[index2];
    ids[index2] = ids[index1];
    ids[index1] = temp;
    temp = flags[index2];
    flags[index2] = flags[index1];
    flags[index1] = temp;
    temp = sortIndex[index2];
    sortIndex[index2] = sortIndex[index1];
    sortIndex[index1] = temp;
  }

  /**
   * Implementation of counting sort, which first makes a histogram of the number of elements for
   * each key, then sums the current and previous elements to figure out where each element would
   * begin in a sorted list
   */
  private void countingSort(int from, int to) {
    float minKey = keys[from];
    // One bucket per 20 entries, never fewer than 30; to = 1000 gives 50.
    int numBuckets = to / 20;
    // will throw an array out of bounds if bucket index exceeds
    // histogram length, so resize appropriately
    if (numBuckets < 30) {
      numBuckets = 30;
    }
    // The histogram only grows, and all of it is zeroed on each call.
    if (numBuckets > histogram.length) {
      histogram = new int[numBuckets];
    }
    for (int i = 0, n = histogram.length; i < n; i++) {
      histogram[i] = 0;
    }
    int maxIndex = from;

    // First, determine the smallest key and the index of the largest one
    for (int i = from + 1; i < to; i++) {
      if (keys[i] < minKey) {
        minKey = keys[i];
      }
      if (keys[i] > keys[maxIndex]) {
        maxIndex = i;
      }
    }
    // bail out early if all keys are equal
    if (minKey == keys[maxIndex]) {
      return;
    }
    // Scales keys into the range of bucket indices
    float scalingFactor = ((numBuckets - 1.0f) / (keys[maxIndex] - minKey));

    // Make a histogram of the number of elements for each key
    for (int i = from; i < to; i++) {
      // The smallest key maps to bucket 0 and the largest to numBuckets - 1. Keys 0..10 with 30
      // buckets give a factor of 2.9, so key 10 lands in bucket 29.
      histogram[(int) ((keys[i] - minKey) * scalingFactor)]++;
    }

    // Sum the histogram with the current and previous elements, which
    // determines where each element should be inserted in the final list
    histogram[0] += from;
    for (int i = 1; i < numBuckets; i++) {
      histogram[i] = histogram[i] + histogram[i - 1];
    }

    // Move the largest element to the front, then cycle every element
    // into the next free slot of its bucket
    float temp = keys[maxIndex];
    int temp2 = ids[maxIndex];
    int temp3 = flags[maxIndex];
    int temp4 = sortIndex[maxIndex];
    Object3D temp5 = entries[maxIndex];

    keys[maxIndex] = keys[from];
    ids[maxIndex] = ids[from];
    flags[maxIndex] = flags[from];
    sortIndex[maxIndex] = sortIndex[from];
    entries[maxIndex] = entries[from];

    keys[from] = temp;
    ids[from] = temp2;
    flags[from] = temp3;
    sortIndex[from] = temp4;
    entries[from] = temp5;

    // histogram[b] now points one past the free end of bucket b and drops with each placement.
    int min = from;
    int max = numBuckets - 1;
    int moved = 0;

    while (moved < to - from - 1) {
      // skip elements that already sit in their bucket
      while (min > histogram[max] - 1) {
        min++;
        max = (int) (((keys[min] - minKey) * scalingFactor));
      }
      temp = keys[min];
      temp2 = ids[min];
      temp3 = flags[min];
      temp4 = sortIndex[min];
      temp5 = entries[min];
      // Follows one cycle: drop the carried element into its bucket's last free slot and pick up
      // the one it displaces, until the cycle returns to slot min.
      while (min != histogram[max]) {
        max = (int) (((temp - minKey) * scalingFactor));
        int destination = histogram[max] - 1;

        float f = keys[destination];
        keys[destination] = temp;
        temp = f;
        int t = ids[destination];
        ids[destination] = temp2;
        temp2 = t;
        t = flags[destination];
        flags[destination] = temp3;
        temp3 = t;
        t = sortIndex[destination];
        sortIndex[destination] = temp4;
        temp4 = t;
        Object3D tr = entries[destination];
        entries[destination] = temp5;
        temp5 = tr;

        histogram[max]--;
        moved++;
      }

    }
  }

  /**
   * Backward pass that shifts each key right past smaller successors, ordering entries within
   * buckets after countingSort. Returns true if anything moved.
   */
  private boolean insertionSort(int from, int to) {
    boolean sorted = false;
    int i = to - 3;
    int entryId;
    float key;
    Object3D entry;
    int entryFlags;
    int entrySortIndex;
    while (i >= from) {
      if (keys[i + 1] < keys[i]) {
        key = keys[i];
        entry = entries[i];
        entryId = ids[i];
        entryFlags = flags[i];
        entrySortIndex = sortIndex[i];
        int j = i;
        while (keys[j + 1] < key) {
          keys[j] = keys[j + 1];
          entries[j] = entries[j + 1];
          ids[j] = ids[j + 1];
          flags[j] = flags[j + 1];
          sortIndex[j] = sortIndex[j + 1];
          j++;
        }
        keys[j] = key;
        entries[j] = entry;
        ids[j] = entryId;
        flags[j] = entryFlags;
        sortIndex[j] = entrySortIndex;
        sorted = true;
      }
      --i;
    }
    return sorted;
  }

  /**
   * Moves keys below pivotValue to the front of the range and returns the first index of the rest.
   */
  private int partition(int leftCursor, int rightCursor, float pivotValue) {
    int left = leftCursor;
    int right = rightCursor;
    float tempf;
    Object3D tmpGroup;
    int temp;
    while (left <= right) {
      if (keys[left] < pivotValue) {
        left++;
        continue;
      }
      if (!(keys[right] >= pivotValue)) {
        tempf = keys[right];
        keys[right] = keys[left];
        keys[left] = tempf;
        tmpGroup = entries[right];
        entries[right] = entries[left];
        entries[left] = tmpGroup;
        temp = ids[right];
        ids[right] = ids[left];
        ids[left] = temp;
        temp = sortIndex[right];
        sortIndex[right] = sortIndex[left];
        sortIndex[left] = temp;
        temp = flags[right];
        flags[right] = flags[left];
        flags[left] = temp;
        left++;
      }
      right--;
    }
    return left;
  }

  /**
   * Ascending sort of the inclusive range [left, right]; it stops when findPivot finds all keys
   * equal.
   */
  private void quickSort(int left, int right) {
    findPivot(left, right);
    if (pivot != -1) {
      int index = partition(left, right, keys[pivot]);
      quickSort(left, index - 1);
      quickSort(index, right);
    }
  }

  /**
   * Queues an object so that {@link #flushPending()} can apply its pending
   * filter updates.
   *
   * @param object
   */
  synchronized void addPending(Object3D object) {
    // Duplicate adds are ignored, so each object is flushed once per batch.
    if (!pending.contains(object)) {
      pending.add(object);
    }
  }

  /**
   * Adds an entry together with its sort key, or counts an overflow when the
   * list is full.
   *
   * @param node
   * @param offset base value of the sort key
   */
  void addEntry(Object3D node, float offset, int index, RenderContext context) {
    if (count < capacity) {
      int id = context.getId();
      // flags holds level - 1 for each entry, and maxDepth keeps the largest since reset.
      int depth = context.getLevel() - 1;
      count++;
      if (depth > maxDepth) {
        maxDepth = depth;
      }
      flags[count] = depth;
      entries[count] = node;
      ids[count] = id;
      float key = offset + node.sortOffset;
      // Collision nodes get inverted keys, so the ascending sort puts their larger keys first: 10
      // becomes 999990 and 20 becomes 999980.
      if (node.hasCollision) {
        keys[count] = (1000000) - key;
      } else {
        keys[count] = key;
      }
      sortIndex[count] = index;
    } else {
      // A full list drops the entry. Only the first overflow is logged; later ones are only
      // counted.
      if (overflowCount == 0) {
        Log2.log("You've exceeded the configured instance limit for"
            + " the visibility list." + " Consider adjusting Config.maxPolysVisible!", 1);
      }
      overflowCount++;
    }
  }

  void reset() {
    // Only rewinds the count; old references stay until overwritten or clear runs.
    count = -1;
    maxDepth = 0;
  }

  void clear() {
    reset();
    for (int i = 0; i <= capacity; i++) {
      entries[i] = null;
    }
  }

  synchronized void flushPending() {
    int n = pending.size();
    for (int i = 0; i < n; i++) {
      Object3D node = pending.get(i);
      // Only reloaded nodes run their filters, and clearing the flag stops a later flush from
      // reapplying them. The queue is emptied either way.
      if (node.reloaded) {
        for (int j = 0, l = node.filters.size(); j < l; j++) {
          node.filters.get(j).applyPolygonTransform();
        }
        node.reloaded = false;
      }
    }
    pending.clear();
  }

  public int capacity() {
    return capacity;
  }

  /**
   * Counting or quick sort, depending on the size of the range
   *
   * @param from
   * @param to
   */
  void sortRange(int from, int to) {
    // to is inclusive here and is passed as the exclusive end to + 1. Spans of at least
    // RenderConfig.cullDistance use the bucket sort plus the insertion pass; shorter ones use
    // quicksort.
    if ((to - from) >= RenderConfig.cullDistance) {
      countingSort(from, to + 1);
      insertionSort(from, to + 1);
    } else {
      quickSort(from, to);
    }
  }


}
