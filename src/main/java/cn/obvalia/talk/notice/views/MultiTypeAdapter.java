package cn.obvalia.talk.notice.views;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView only sees registration indexes as view types; typeIndexes maps an index back to the
 * registered type so its creator can be found. Example: after register(7) and register(3), an item
 * resolving to 3 gets view type 1, and onCreateViewHolder(1) uses the creator for 3.
 */
public class MultiTypeAdapter<T> extends RecyclerView.Adapter<BindableViewHolder> {
  /**
   * 存储所有的数据
   */
  List<? extends T> items;
  private ViewTypeResolver viewTypeResolver = new StuMsgItemTypeResolver();
  private LayoutInflater inflater;

  /**
   * 注册的类型的ArrayList
   */
  private final List<Integer> registeredTypes = new ArrayList<>();

  /**
   * 存储类型及对应的viewholder的创建函数，
   * key为viewType的key(resolveType 返回的值），
   * value为{@link ViewHolderCreator}类，可以调用此类中的函数进行入createViewHolder
   */
  private final SparseArray<ViewHolderCreator> creators = new SparseArray<>();

  /**
   * Sparse数据，用于记录注册的每个item 与注册的索引index
   * used for storing item viewtype and its related index(in sequence) of registered types,
   * just to make using sparse arrays easier
   */
  private final SparseIntArray typeIndexes = new SparseIntArray();

  @Override
  public void onBindViewHolder(@NonNull BindableViewHolder holder, int position) {
    holder.bind(items.get(position));
  }

  @NonNull
  @Override
  public BindableViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // The inflater comes from the first parent and is reused for every later holder.
    if (inflater == null) {
      inflater = LayoutInflater.from(parent.getContext());
    }
    return creators.get(typeIndexes.get(viewType)).createViewHolder(parent, inflater);
  }

  /**
   * 用于注册让Adapter支持多种展示模式
   * @param viewType key为{@link ViewTypeResolver} 中的resolveType 的返回值
   *                 如果类型是已经注册过的，那么后面值会替换前面的值
   * @param creator value 为{@link ViewHolderCreator}
   *                可以借助{@link ViewHolderCreator}的createViewHolder
   *                实现某种类型数据的对应View 设置
   */
  public void register(@NonNull int viewType, @NonNull ViewHolderCreator creator) {
    // Registering a type again keeps its original index and only replaces its creator.
    if (!registeredTypes.contains(viewType)) {
      registeredTypes.add(viewType);
      typeIndexes.put(typeIndexes.size(), viewType);
    }
    creators.put(viewType, creator);
  }
  @Override
  public int getItemCount() {
    // items must be assigned before the adapter is attached.
    return items.size();
  }

  @Override
  public int getItemViewType(int position) {
    // Every type the resolver returns must already be registered; an unregistered one yields -1
    // here.
    return typeIndexes.indexOfValue(
        viewTypeResolver.resolveType(items.get(position)));
  }

  /**
   * 用于创建某种类型对应的 {@link BindableViewHolder}
   */
  public interface ViewHolderCreator {
    BindableViewHolder createViewHolder(ViewGroup parent, LayoutInflater inflater);
  }

  /**
   * 为 T 类型实现一个解析的函数
   * 主要目的就是将 T 和其对应的 某个特定的UI style 绑定
   * @param <T> 需要进行解析的类
   */
  public interface ViewTypeResolver<T> {
    int resolveType(T item);
  }

}
