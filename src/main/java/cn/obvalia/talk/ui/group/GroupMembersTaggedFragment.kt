/*
 * Shows a group's members through the same layout and lookup flow as the plain members fragment,
 * built by newInstance from a group id in the arguments. The adapter is built with a third
 * argument of true. It is then tagged with this class's fully qualified name before being bound to
 * lvAllMembers.
 */
package cn.obvalia.talk.ui.group

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.chat.group.GroupInfo
import cn.obvalia.talk.common.AppInstances
import com.alvevel.reading.R
import kotlinx.android.synthetic.main.fragment_group_members.*

class GroupMembersTaggedFragment : Fragment() {
    private var group: GroupInfo? = null
    private var adapter: GroupMemberManageAdapter? = null

    private var context: Context? = null

    companion object {
        fun newInstance(groupId: Long): GroupMembersTaggedFragment {
            return GroupMembersTaggedFragment().apply {
                arguments = Bundle().apply {
                    putLong("group_id", groupId)
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.context = context
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflated without a parent, so the root's layout parameters are not taken from container.
        return inflater.inflate(R.layout.fragment_group_members, null, false)
    }

    override fun onDetach() {
        super.onDetach()
        context = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing key and missing arguments both yield 0, which stops setup before any group
        // lookup.
        val groupId = arguments?.getLong("group_id") ?: 0L
        if (groupId == 0L) {
            return
        }

        group = AppInstances.getGroupManager().getGroup(groupId)
        adapter = GroupMemberManageAdapter(context, group, true)
        // The tag is this class's fully qualified name, so the same adapter type can tell it is
        // running under this fragment.
        adapter?.setTag(GroupMembersTaggedFragment::class.java.name)
        lvAllMembers.adapter = adapter
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
