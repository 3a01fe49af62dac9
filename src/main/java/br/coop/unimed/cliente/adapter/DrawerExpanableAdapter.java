/*
 * Builds the rows of a two-level expandable navigation list from a list of DrawerLayoutEntity.
 * Each entry's row is a group and its listRow holds that group's children. A group is drawn in one
 * of three shapes, chosen from its row: a user header, a text header that either expands or acts
 * on a tap, or an icon item. Every clickable group or child passes the row's id to the caller's
 * onClickDrawerLayout. Rows travel from bind to click through view tags, so a listener attached
 * once still sees the record currently shown.
 */
package br.coop.unimed.cliente.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.entity.DrawerLayoutEntity;

import java.util.ArrayList;
import java.util.List;

public class DrawerExpanableAdapter extends BaseExpandableListAdapter
{
  /**
   * Backing list. Each entry supplies one group (row) and its optional children (listRow), and the
   * list's group and child positions index straight into it.
   */
  private List<DrawerLayoutEntity>     mData;
  private Context                      mContext;
  private IDrawerLayoutAdapterCaller   mCaller;
  private LayoutInflater               mInflater;

  /**
   * data is kept by reference. setData later refills this same list instead of replacing it.
   */
  public DrawerExpanableAdapter(Context context, List<DrawerLayoutEntity> data, IDrawerLayoutAdapterCaller cb)
  {
    mContext = context;
    mData = data;
    mCaller = cb;
    mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  /**
   * Caches the views of one group layout. nome, plano and email belong to the user header,
   * container_menu, texto and expand to the text header, and container_menu_item, texto_item and
   * icone_item to the icon item.
   */
  static class RecordHolder
  {
    public RelativeLayout  container_usuario;
    public TextView        nome;
    public TextView        plano;
    public TextView        email;
    public RelativeLayout  container_menu;
    public TextView        texto;
    public ImageView       icone;
    public ImageView       expand;

    public RelativeLayout  container_menu_item;
    public TextView        texto_item;
    public ImageView       foto;
    public ImageView       icone_item;
  }
  /**
   * Caches the child layout's views. getChildView fills container_menu, icone and texto.
   */
  static class RecordChildHolder
  {
    public RelativeLayout container_menu;
    public TextView       texto;
    public ImageView      icone;
    public ImageView      expand;

  }

  @Override
  public DrawerLayoutEntity.DrawerLayoutRow getChild(int groupPosition, int childPosition)
  {
    return mData.get(groupPosition).listRow.get(childPosition);
  }

  /**
   * Ids are plain positions, which matches hasStableIds returning false.
   */
  @Override
  public long getChildId(int groupPosition, int childPosition)
  {
    return childPosition;
  }

  @Override
  public int getChildrenCount(int groupPosition)
  {
    // Returns 0 when the group has no listRow. getGroupView uses this count to choose between a
    // direct click and an expand arrow.
    if( mData != null && mData.get(groupPosition).listRow != null )
      return mData.get(groupPosition).listRow.size();

    return 0;
  }

  @Override
  public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
  {
    DrawerLayoutEntity.DrawerLayoutRow record=getChild( groupPosition, childPosition );
    RecordChildHolder                 holder=null;

    // A new child view gets its holder and click listener once. Recycled views keep both and are
    // only rebound below.
    if( convertView == null )
    {
      convertView=mInflater.inflate(R.layout.layout_list_drawer_child, parent, false);

      holder=new RecordChildHolder();
      holder.container_menu  = (RelativeLayout) convertView.findViewById(R.id.container_menu);
      holder.icone           = (ImageView) convertView.findViewById(R.id.icone);
      holder.texto           = (TextView) convertView.findViewById(R.id.texto);

      convertView.setTag(holder);
      convertView.setOnClickListener(new View.OnClickListener() {
                                       @Override
                                       public void onClick(View v)
                                       {
                                         // The listener reads the record from the texto tag
                                         // instead of capturing it, because the view may have been
                                         // rebound to a different child since it was created.
                                         RecordChildHolder holder = (RecordChildHolder) v.getTag();

                                         if( holder != null )
                                         {
                                           DrawerLayoutEntity.DrawerLayoutRow drawer = (DrawerLayoutEntity.DrawerLayoutRow)holder.texto.getTag();
                                           if( drawer != null )
                                             mCaller.onClickDrawerLayout(drawer.id);
                                         }
                                       }
                                     }
      );
    }
    else
      holder=(RecordChildHolder)convertView.getTag();

    holder.container_menu.setVisibility(View.VISIBLE);

    int color = mContext.getResources().getColor(R.color.text_color_green);

    holder.texto.setTextColor(color);
    holder.texto.setText(record.texto);
    // Must run on every bind so that the listener created with the view reports this child's id.
    holder.texto.setTag(record);

    // icone holds a drawable resource id, and 0 or less means no icon. INVISIBLE rather than GONE
    // keeps the space the icon occupies.
    if( record.icone > 0 )
    {
      holder.icone.setImageDrawable(mContext.getResources().getDrawable(record.icone));

      // SRC_IN paints every non-transparent pixel of the icon in the green text color, whatever
      // the drawable's own colors.
      PorterDuff.Mode mMode = PorterDuff.Mode.SRC_IN;
      int corMatriz = ContextCompat.getColor(mContext, R.color.text_color_green);
      holder.icone.setColorFilter(corMatriz, mMode);

      holder.icone.setVisibility(View.VISIBLE);
    }
    else
      holder.icone.setVisibility(View.INVISIBLE);

    return convertView;
  }

  @Override
  public DrawerLayoutEntity.DrawerLayoutRow getGroup(int groupPosition)
  {
    return mData.get(groupPosition).row;
  }

  @Override
  public long getGroupId(int groupPosition)
  {
    return groupPosition;
  }

  @Override
  public int getGroupCount()
  {
    return mData.size();
  }

  @Override
  public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
  {
    DrawerLayoutEntity.DrawerLayoutRow record=getGroup( groupPosition );
          View                         item=null;

    // convertView is not reused. Each call inflates and wires a fresh group view, so no listener
    // or visibility from a previous row carries over into the three shapes below.
    item=mInflater.inflate(R.layout.layout_list_drawer, parent, false);

    RecordHolder holder=new RecordHolder();
    holder.container_usuario  = (RelativeLayout) item.findViewById(R.id.container_usuario);
    holder.nome               = (TextView) item.findViewById(R.id.nome);
    holder.plano              = (TextView) item.findViewById(R.id.plano);
    holder.email              = (TextView) item.findViewById(R.id.email);

    holder.container_menu     = (RelativeLayout) item.findViewById(R.id.container_menu);
    holder.texto              = (TextView) item.findViewById(R.id.texto);
    holder.expand             = (ImageView) item.findViewById(R.id.expand);

    holder.container_menu_item = (RelativeLayout) item.findViewById(R.id.container_menu_item);
    holder.texto_item          = (TextView) item.findViewById(R.id.texto_item);
    holder.icone_item          = (ImageView) item.findViewById(R.id.icone_item);

    item.setTag(holder);

    // A non-empty nome marks the user header. Only the name is shown, plano and email are hidden,
    // and no click listener is attached.
    if( !TextUtils.isEmpty(record.nome) )
    {
      holder.nome.setTag(record);
      holder.nome.setText( !TextUtils.isEmpty(record.nome) ? record.nome: "" );

      holder.email.setVisibility(View.GONE);
      holder.plano.setVisibility(View.GONE);

      holder.container_usuario.setVisibility(View.VISIBLE);
      holder.container_menu.setVisibility(View.GONE);
      holder.expand.setVisibility(View.INVISIBLE);
      holder.container_menu_item.setVisibility(View.GONE);
    }
    else if(record.icone == 0)
    {
      // No name and icone equal to 0 gives the text header.
      holder.container_usuario.setVisibility(View.GONE);
      holder.container_menu_item.setVisibility(View.GONE);
      holder.container_menu.setVisibility(View.VISIBLE);

      holder.texto.setText(record.texto);
      holder.texto.setTag(record);

      // With no children the header acts as a leaf, and a tap anywhere on the item reports its id.
      // With children, no listener is set here, and the arrow reflects the state: down when
      // collapsed, up when expanded.
      int childCount = getChildrenCount(groupPosition);

      if( childCount == 0 )
      {
        holder.expand.setVisibility(View.INVISIBLE);

        item.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v)
          {
            RecordHolder holder = (RecordHolder) v.getTag();
            if( holder != null )
            {
              DrawerLayoutEntity.DrawerLayoutRow drawer = (DrawerLayoutEntity.DrawerLayoutRow)holder.texto.getTag();
              if( drawer != null )
                mCaller.onClickDrawerLayout(drawer.id);
            }
          }
        });
      }
      else
      {
        holder.expand.setVisibility(View.VISIBLE);

        if( !isExpanded )
          holder.expand.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_arrow_down));
        else
          holder.expand.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_arrow_up));
      }
    }
    else
    {
      // No name and a non-zero icone gives the icon item. The record is tagged on
      // container_menu_item, whose own listener reports its id, and the icon is tinted green like
      // the child icons.
      holder.container_usuario.setVisibility(View.GONE);
      holder.container_menu_item.setVisibility(View.VISIBLE);
      holder.container_menu.setVisibility(View.GONE);

      int color = mContext.getResources().getColor(R.color.text_color_green);

      holder.texto_item.setTextColor(color);
      holder.texto_item.setText(record.texto);
      holder.container_menu_item.setTag(record);

      holder.icone_item.setImageDrawable(mContext.getResources().getDrawable(record.icone));

      PorterDuff.Mode mMode = PorterDuff.Mode.SRC_IN;
      int corMatriz = ContextCompat.getColor(mContext, R.color.text_color_green);
      holder.icone_item.setColorFilter(corMatriz, mMode);

      holder.container_menu_item.setOnClickListener(new View.OnClickListener() {
                                                  @Override
                                                  public void onClick(View v)
                                                  {
                                                    DrawerLayoutEntity.DrawerLayoutRow drawer = (DrawerLayoutEntity.DrawerLayoutRow)v.getTag();

                                                    if( drawer != null )
                                                      mCaller.onClickDrawerLayout(drawer.id);
                                                  }
                                                }
      );
    }

    return item;
  }

  /**
   * Returns a new empty list when mData is null, so callers never receive null. Changes made to
   * that empty list are not kept by the adapter.
   */
  public List<DrawerLayoutEntity>	getData()
  {
    if( mData == null )
      return new ArrayList<DrawerLayoutEntity>();

    return mData;
  }

  /**
   * Refills the existing list in place. Passing null, or mData itself, skips the copy; clearing
   * first would otherwise empty the source when both are the same list. The view is refreshed in
   * every case.
   */
  public void setData(List<DrawerLayoutEntity> data)
  {
    if( data != null && data != mData )
    {
      mData.clear();
      mData.addAll(data);
    }

    notifyDataSetChanged();
  }

  @Override
  public boolean hasStableIds()
  {
    return false;
  }

  @Override
  public boolean isChildSelectable(int groupPosition, int childPosition)
  {
    return true;
  }
}
