/*
 * Backs an expandable list. Each group is a MaisInformacoes, shown as a title plus an add or
 * remove icon, and its children are the Lista entries in listaDescricao, each showing its message.
 * getGroupView tracks expansion in each item's isExpanable flag. Collapsing clears the flag. The
 * first draw after expanding sets it and calls IContatoAdapterCaller.onClickExpanable with the
 * group position, so later redraws of the open group do not call again. Group and child ids are
 * their positions.
 */
package br.coop.unimed.cliente.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.entity.OuvidoriaEntity.MaisInformacoes;
import br.coop.unimed.cliente.entity.OuvidoriaEntity.MaisInformacoes.Lista;

import java.util.List;

@SuppressLint("InflateParams") public class SaibaMaisOuvidoriaExpanableAdapter extends BaseExpandableListAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<MaisInformacoes> mData;
	private IContatoAdapterCaller mCaller;
	
	
	public SaibaMaisOuvidoriaExpanableAdapter(Context context, List<MaisInformacoes> objects, IContatoAdapterCaller caller) {
		super();
		mContext = context;
		mCaller = caller;
		mData = objects;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Two-level lookup: the group at groupPosition, then the child at childPosition in its
		// listaDescricao.
		return mData.get(groupPosition).listaDescricao.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		final Lista item = (Lista) getChild(groupPosition, childPosition);
		final ChildHolder holder;
		
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.layout_list_row_ouvidoria_saiba_mais_detalhes, parent, false);
			holder = new ChildHolder();

			convertView.setTag(holder);
		} else {
			holder = (ChildHolder) convertView.getTag();
		}
		// Looked up on every bind, for new and recycled rows alike.
		holder.tv_mensagem = (TextView) convertView.findViewById(R.id.tv_mensagem);
		holder.tv_mensagem.setText(item.message);
		
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// With no groups this returns 0 without indexing; otherwise it returns the group's own
		// child count.
		if (mData.size() > 0) {
			return mData.get(groupPosition).listaDescricao.size();
		}
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mData.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return mData.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		final MaisInformacoes item = (MaisInformacoes) getGroup(groupPosition);
		final GroupHolder holder;
		
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.layout_list_row_ouvidoria_saiba_mais, parent, false);
			holder = new GroupHolder();

			
			holder.cidade = (TextView) convertView.findViewById(R.id.contato_cidade);
			holder.open_contato = (ImageView) convertView.findViewById(R.id.open_contato);
			convertView.setTag(holder);
		} else {
			holder = (GroupHolder) convertView.getTag();
		}
		holder.cidade.setText(item.titulo);
		// Clearing the flag on collapse arms the callback again, so the next expansion reports
		// once more.
		if (!isExpanded) {
			update(item, false, groupPosition);
			holder.open_contato.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_content_add));
		} else {
			holder.open_contato.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_content_remove));
			// getGroupView runs on every redraw of an open group, and this flag limits the
			// callback to once per expansion. For group 2: expand calls onClickExpanable(2), a
			// scroll redraw calls nothing, and collapsing then expanding calls it again.
			if (!item.isExpanable) {
				update(item, true, groupPosition);
				mCaller.onClickExpanable(groupPosition);
			}
		}
		
		return convertView;
	}

	/**
	 * Sets the flag on the item and writes it back at position. A null list or an out-of-range
	 * position leaves both unchanged, flag included.
	 */
	public void update(MaisInformacoes item, boolean isExpanable, int position) {
		if (mData != null && position >= 0 && position < mData.size()) {
			item.isExpanable = isExpanable;
			mData.set(position, item);
		}
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, so they do not follow an item when the list is refilled.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Redraws even when given null, which keeps the current data.
	 */
	public void setData(List<MaisInformacoes> data) {
		if (data != null) {
			mData.clear();
			mData.addAll(data);
		}
		notifyDataSetChanged();
	}
	
	static class ChildHolder {
		public TextView tv_mensagem;
	}
	
	static class GroupHolder {
		public TextView cidade;
		public ImageView open_contato;
	}

}
