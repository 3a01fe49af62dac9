/*
 * Lists the user's appointment history in a PinnedSectionListView. Entries are grouped by day, and
 * each day has a header row that stays pinned at the top while its section scrolls.
 * loadHistoricoAgendamentos fetches the entries, and createListHorarios sorts them by date and
 * time and inserts a type 1 header before the first entry of each date. The result is stored in
 * mAgendamentos and pushed into the current AgendamentosAdapter. Options-menu toggles for fast
 * scroll, padding, shadow and extra header/footer views change fields that are saved in the
 * instance state. Each toggle then rebuilds the affected part of the list, re-creating the adapter
 * from mAgendamentos when needed.
 */
package br.coop.unimed.cliente;

import android.app.ListActivity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import br.coop.unimed.cliente.entity.HistoricoAgendamentoEntity;
import br.coop.unimed.cliente.helper.Globals;

import de.halfbit.pinnedsection.PinnedSectionListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PinnedSectionListActivity extends ListActivity implements View.OnClickListener {

    /**
     * Display toggles flipped from the options menu and saved in onSaveInstanceState;
     * isShadowVisible starts true, and the other three start false.
     */
    private boolean isFastScroll;
    private boolean addPadding;
    private boolean isShadowVisible = true;
    private boolean hasHeaderAndFooter;
    /**
     * The two headers and the footer are always set or cleared together, so a null check on
     * mHeader1 alone tells whether all three are attached.
     */
    private View mHeader1;
    private View mHeader2;
    private View mFooter;
    /**
     * The last processed list, with its header rows already inserted; a new adapter is built from
     * a copy of it whenever initializeAdapter runs.
     */
    private List<HistoricoAgendamentoEntity.Data> mAgendamentos = new ArrayList<HistoricoAgendamentoEntity.Data>();
    private int mDatasetUpdateCount;
    private SimpleDateFormat mFormatDate;
    private Globals mGlobals;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        mGlobals = (Globals) getApplicationContext();
        setContentView(R.layout.activity_pinned_section);

        // The pattern must match horarioAtendimentoText, because getData parses that text to sort
        // entries.
        mFormatDate = (SimpleDateFormat) SimpleDateFormat.getInstance();
        mFormatDate.applyPattern("dd/MM/yyyy HH:mm");

        // When there is no saved bundle the toggles keep their field defaults; otherwise every key
        // is present, because onSaveInstanceState writes all four.
        if(bundle != null) {
            isFastScroll = bundle.getBoolean("isFastScroll");
            addPadding = bundle.getBoolean("addPadding");
            isShadowVisible = bundle.getBoolean("isShadowVisible");
            hasHeaderAndFooter = bundle.getBoolean("hasHeaderAndFooter");
        }

        // initializeHeaderAndFooter already ends by calling initializeAdapter, so the adapter is
        // installed twice here, the second time with the same empty data.
        initializeHeaderAndFooter();
        initializeAdapter();
        initializePadding();

        // Runs only in onCreate and only once per activity instance; the list stays empty until
        // the callback delivers data.
        loadHistoricoAgendamentos();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putBoolean("isFastScroll", isFastScroll);
        outState.putBoolean("addPadding", addPadding);
        outState.putBoolean("isShadowVisible", isShadowVisible);
        outState.putBoolean("hasHeaderAndFooter", hasHeaderAndFooter);
    }

    @Override
    protected void onListItemClick(ListView listView, View view, int position, long id) {
        // Reads from getListView().getAdapter() rather than getListAdapter() so that positions
        // count the extra header views. A header added with addHeaderView has no data object, so
        // clicking it gives a null item and the shorter toast.
        HistoricoAgendamentoEntity.Data item = (HistoricoAgendamentoEntity.Data) getListView().getAdapter().getItem(position);

        if (item != null) {
            Toast.makeText(this, "Item " + position + ": " + item.nome, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "Item " + position, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        // Relies on the first three items of R.menu.main being fast scroll, padding and shadow, in
        // that order.
        menu.getItem(0).setChecked(isFastScroll);
        menu.getItem(1).setChecked(addPadding);
        menu.getItem(2).setChecked(isShadowVisible);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_updateDataset:
                updateDataset();
                break;
            case R.id.action_fastscroll:
                // Fast scroll is applied inside initializeAdapter, so the adapter is rebuilt from
                // mAgendamentos and the loaded rows survive the toggle.
                item.setChecked(isFastScroll = !isFastScroll);
                initializeAdapter();
                break;
            case R.id.action_addpadding:
                item.setChecked(addPadding = !addPadding);
                initializePadding();
                break;
            case R.id.action_showShadow:
                // The shadow can be switched on the existing PinnedSectionListView, so no adapter
                // rebuild is needed.
                item.setChecked(isShadowVisible = !isShadowVisible);
                ((PinnedSectionListView) getListView()).setShadowVisible(isShadowVisible);
                break;
            case R.id.action_showHeaderAndFooter:
                // Header and footer changes go through initializeHeaderAndFooter, which detaches
                // the adapter and reattaches it around the view changes.
                item.setChecked(hasHeaderAndFooter = !hasHeaderAndFooter);
                initializeHeaderAndFooter();
                break;
        }

        return true;
    }

    private void initializePadding() {
        int padding = 0;
        if (addPadding) {
            // add padding dynamically
            float scale = getResources().getDisplayMetrics().density;
            // Converts 16 dp to pixels, e.g. a density of 2.0 gives 32 px on every side.
            padding = (int) (16 * scale);
        }

        // also you can add padding in layout xml file
        getListView().setPadding(padding, padding, padding, padding);
    }

    private void initializeHeaderAndFooter() {
        // remove adapter if previously set
        setListAdapter(null);

        if (mHeader1 != null) {
            getListView().removeHeaderView(mHeader1);
            getListView().removeHeaderView(mHeader2);
            getListView().removeFooterView(mFooter);
            mHeader1 = mHeader2 = mFooter = null;
        }

        if (hasHeaderAndFooter) {
            ListView listView = getListView();
            LayoutInflater inflater = LayoutInflater.from(this);
            TextView header1 = (TextView) inflater.inflate(android.R.layout.simple_list_item_1, listView, false);
            header1.setText("First header");
            listView.addHeaderView(header1);
            TextView header2 = (TextView) inflater.inflate(android.R.layout.simple_list_item_1, listView, false);
            header2.setText("Second header");
            listView.addHeaderView(header2);
            TextView footer = (TextView) inflater.inflate(android.R.layout.simple_list_item_1, listView, false);
            footer.setText("Single footer");
            listView.addFooterView(footer);
            mHeader1 = header1;
            mHeader2 = header2;
            mFooter = footer;
        }

        // set back adapter
        initializeAdapter();
    }

    /**
     * Fast scroll is set here on every rebuild, so a new adapter always reflects the current
     * isFastScroll value.
     */
    private void initializeAdapter() {
        getListView().setFastScrollEnabled(isFastScroll);
        // Each call installs a fresh adapter holding a copy of the rows loaded so far.
        // Rows appear once loadHistoricoAgendamentos passes data to setData.
        setListAdapter(new AgendamentosAdapter(this, new ArrayList<HistoricoAgendamentoEntity.Data>(mAgendamentos)));
    }

    private void updateDataset() {

    }

    @Override
    public void onClick(View v) {
        String text = "Item: " + v.getTag();

        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    private void loadHistoricoAgendamentos(){
        // No progress indicator is shown; on success with Result other than 1, or with an empty
        // Data list, the list simply stays as it was.
        mGlobals.mSyncService.getHistoricoAgendamentos(Globals.hashLogin, new Callback<HistoricoAgendamentoEntity>() {
            @Override
            public void success(HistoricoAgendamentoEntity mEntity, Response response) {
                if(mEntity != null && mEntity.Result == 1){
                    if(mEntity.Data != null && mEntity.Data.size() > 0){
                        List<HistoricoAgendamentoEntity.Data> mData = createListHorarios(mEntity.Data);
                        // mAgendamentos keeps this list, while setData copies its items into the
                        // adapter's own list; clearing the adapter's list therefore never empties
                        // mAgendamentos.
                        mAgendamentos = mData;
                        ((AgendamentosAdapter)getListAdapter()).setData(mData);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mGlobals.showMessageService(PinnedSectionListActivity.this, error);
            }
        });
    }

    /**
     * Turns a "dd/MM/yyyy HH:mm" string into epoch milliseconds for sorting. Text that fails to
     * parse returns 0, so it sorts before every valid date.
     */
    public long getData(String data){
        try {
            Date mDateFormat = mFormatDate.parse(data);

            Calendar mCal = Calendar.getInstance();
            mCal.setTime(mDateFormat);

            return mCal.getTimeInMillis();
        } catch (ParseException e) {
            return 0;
        }

    }

    /**
     * Sorts the given list in place, oldest first; entries with unparseable text end up at the
     * front because their key is 0.
     */
    private void sort(List<HistoricoAgendamentoEntity.Data> lista){
        Collections.sort(lista, new Comparator<HistoricoAgendamentoEntity.Data>() {
            @Override
            public int compare(HistoricoAgendamentoEntity.Data o1, HistoricoAgendamentoEntity.Data o2) {
                return Long.compare(getData(o1.horarioAtendimentoText), getData(o2.horarioAtendimentoText));
            }
        });
    }

    private List<HistoricoAgendamentoEntity.Data> createListHorarios(List<HistoricoAgendamentoEntity.Data> mData){
        // Sorting by full date and time puts entries of the same day next to each other, so each
        // day gets exactly one header.
        sort(mData);

        // Only key presence matters; the stored value is never read back.
        Map<String, String> mMapHorarios = new HashMap<String, String>();
        List<HistoricoAgendamentoEntity.Data> mList = new ArrayList<HistoricoAgendamentoEntity.Data>();

        // a section header (type 1) is inserted before the first appointment of each date
        for(HistoricoAgendamentoEntity.Data mAgendamento : mData){
            // The text before the first space is the date key; text with no space is used whole as
            // the key.
            String[] mArraySplit = mAgendamento.horarioAtendimentoText.split(" ");

            // Example: "10/03/2020 09:00", "10/03/2020 14:00" and "11/03/2020 08:00" give header
            // "10/03/2020", entry, entry, header "11/03/2020", entry, which is five rows from
            // three entries.
            if(mMapHorarios.get(mArraySplit[0]) != null){
                mAgendamento.type = 0;
                mList.add(mAgendamento);
            }else{
                HistoricoAgendamentoEntity.Data item = new HistoricoAgendamentoEntity.Data();
                item.horarioAtendimentoText = mArraySplit[0];
                item.type = 1;

                mList.add(item);
                mAgendamento.type = 0;
                mList.add(mAgendamento);

                mMapHorarios.put(mArraySplit[0], mAgendamento.horarioAtendimentoText);
            }
        }

        return mList;
    }

    /**
     * Feeds the pinned list with two row kinds from one layout: type 1 is a day header, which is
     * pinned, and type 0 is an appointment. The list passed in is the same one handed to
     * ArrayAdapter, so setData changes what both of them see.
     */
    public static class AgendamentosAdapter extends ArrayAdapter<HistoricoAgendamentoEntity.Data> implements PinnedSectionListView.PinnedSectionListAdapter {

        private List<HistoricoAgendamentoEntity.Data> mData;
        private Context mContext;
        private LayoutInflater mInflater;
        /**
         * Each adapter has its own formatter, so changing its pattern in returnData does not
         * affect the activity's formatter used for sorting.
         */
        private SimpleDateFormat mFormatDate = (SimpleDateFormat) SimpleDateFormat.getInstance();

        public AgendamentosAdapter(Context context, List<HistoricoAgendamentoEntity.Data> data) {
            super(context, R.layout.layout_list_historico_agendamento, data);

            mFormatDate.applyPattern("dd/MM/yyyy HH:mm");

            mData = data;
            mContext = context;
            mInflater = (LayoutInflater) mContext.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public HistoricoAgendamentoEntity.Data getItem(int position) {
            if(mData != null){
                return mData.get(position);
            }else{
                return null;
            }
        }


        /**
         * Caches the views of one inflated row in its tag so that recycled rows skip repeated
         * findViewById calls.
         */
        static class RecordHolder {
            public RelativeLayout rlCampos;
            public TextView data;
            public TextView nome;
            public TextView crm;
            public TextView data_hora;
            public TextView status;
            public Button confirmar;
            public Button cancelar;

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HistoricoAgendamentoEntity.Data mAgendamento = getItem(position);
            RecordHolder mHolder;

            if(convertView == null) {
                convertView = mInflater.inflate(R.layout.layout_list_historico_agendamento, parent, false);

                mHolder = new RecordHolder();
                mHolder.rlCampos = (RelativeLayout) convertView.findViewById(R.id.rl_campos);
                mHolder.data = (TextView) convertView.findViewById(R.id.txt_data);
                mHolder.nome = (TextView) convertView.findViewById(R.id.txt_nome);
                mHolder.crm = (TextView) convertView.findViewById(R.id.txt_crm);
                mHolder.data_hora = (TextView) convertView.findViewById(R.id.txt_data_hora);
                mHolder.status = (TextView) convertView.findViewById(R.id.txt_status);
                mHolder.confirmar = (Button) convertView.findViewById(R.id.btn_confirmar);
                mHolder.cancelar = (Button) convertView.findViewById(R.id.btn_cancelar);

                convertView.setTag(mHolder);
            } else {
                mHolder = (RecordHolder) convertView.getTag();
            }

            // Both row kinds share one layout: a header shows only the date text and hides the
            // appointment block, and an appointment does the reverse. Every branch sets both
            // visibilities because recycled views may come from either kind.
            if(mAgendamento.type == 1){
                mHolder.rlCampos.setVisibility(View.GONE);
                mHolder.data.setVisibility(View.VISIBLE);

                mHolder.data.setText(mAgendamento.horarioAtendimentoText);
            }else{
                mHolder.rlCampos.setVisibility(View.VISIBLE);
                mHolder.data.setVisibility(View.GONE);

                // The appointment is stored on both buttons so that a click handler can tell which
                // entry was tapped.
                mHolder.confirmar.setTag(mAgendamento);
                mHolder.cancelar.setTag(mAgendamento);

                // statusId 0 hides both buttons, statusId 2 shows only cancel, and any other value
                // shows both confirm and cancel.
                if(mAgendamento.statusId == 0){
                    mHolder.confirmar.setVisibility(View.GONE);
                    mHolder.cancelar.setVisibility(View.GONE);
                }else if(mAgendamento.statusId == 2){
                    mHolder.confirmar.setVisibility(View.GONE);
                    mHolder.cancelar.setVisibility(View.VISIBLE);
                }else{
                    mHolder.confirmar.setVisibility(View.VISIBLE);
                    mHolder.cancelar.setVisibility(View.VISIBLE);
                }

                mHolder.data_hora.setText(mContext.getString(R.string.data_consulta)+" "+mAgendamento.horarioAtendimentoText);
                mHolder.nome.setText(mAgendamento.nome);
                mHolder.crm.setText(mAgendamento.matricula);
                mHolder.status.setText(mAgendamento.statusTexto);
            }

            return convertView;
        }

        @Override
        public int getItemViewType(int position) {
            HistoricoAgendamentoEntity.Data item = getItem(position);
            // The type set in createListHorarios, 0 or 1, is returned directly, which keeps it
            // inside the range declared by getViewTypeCount.
            return item.type;
        }

        /**
         * Parses the full date and time and re-formats only the date part; text that fails to
         * parse gives an empty string.
         */
        public String returnData(String mDataHora){
            mFormatDate.applyPattern("dd/MM/yyyy hh:mm");
            try {
                Date mData = mFormatDate.parse(mDataHora);
                mFormatDate.applyPattern("dd/MM/yyyy");
                return mFormatDate.format(mData);
            } catch (ParseException e) {
            }
            return "";
        }

        /**
         * Returns the part after the first space, e.g. "10/03/2020 14:00" gives "14:00", and gives
         * an empty string when there is no space.
         */
        public String returnHora(String mDataHora){
            String[] mData = mDataHora.split(" ");
            if(mData != null && mData.length > 1){
                return mData[1];
            }else{
                return "";
            }
        }

        public List<HistoricoAgendamentoEntity.Data> getData() {
            return mData;
        }

        /**
         * A null argument is ignored and keeps the current rows; otherwise the contents are
         * replaced in place and the list is told to redraw.
         */
        public void setData(List<HistoricoAgendamentoEntity.Data> mData) {
            if(mData != null) {
                this.mData.clear();
                this.mData.addAll(mData);

                notifyDataSetChanged();
            }
        }

        @Override
        public int getViewTypeCount() {
            // Must stay 2 to match the two values getItemViewType returns, 0 and 1.
            return 2;
        }

        @Override
        public boolean isItemViewTypePinned(int itemViewType) {
            // Only header rows, type 1, stick at the top while scrolling.
            return itemViewType == 1;
        }
    }

    /**
     * An alternative pinned-section adapter that shows each row as a single TextView. It uses the
     * same type 0/1 convention as AgendamentosAdapter, and headers get a coloured background.
     */
    static class SimpleAdapter extends ArrayAdapter<HistoricoAgendamentoEntity.Data> implements PinnedSectionListView.PinnedSectionListAdapter {

        private static final int[] COLORS = new int[] {
                R.color.background_color_green,
                R.color.background_color_orange,
                R.color.background_usuario,
                R.color.text_color_yellow
        };

        public SimpleAdapter(Context context, int layoutId, int textId) {
            super(context, layoutId, textId);
        }

        public void setData(List<HistoricoAgendamentoEntity.Data> data) {
            // Replaces the contents through ArrayAdapter's own clear and addAll, each of which
            // notifies the list by default.
            clear();
            addAll(data);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = (TextView) super.getView(position, convertView, parent);
            view.setTextColor(Color.DKGRAY);
            view.setTag(""+position);

            HistoricoAgendamentoEntity.Data item = getItem(position);
            // Header rows show the date text on the first colour of COLORS, and appointment rows
            // show the name.
            if(item.type == 1){
                view.setBackgroundColor(parent.getResources().getColor(
                        COLORS[0]));
                view.setText(item.horarioAtendimentoText);
            }else{
                view.setText(item.nome);
            }

            return view;
        }

        @Override
        public int getItemViewType(int position) {
            HistoricoAgendamentoEntity.Data item = getItem(position);
            return item.type;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public boolean isItemViewTypePinned(int itemViewType) {
            return itemViewType == 1;
        }

        protected void prepareSections(int sectionsNumber) {

        }

        protected void onSectionAdded(HistoricoAgendamentoEntity.Data data, int sectionPosition) {

        }
    }
}
