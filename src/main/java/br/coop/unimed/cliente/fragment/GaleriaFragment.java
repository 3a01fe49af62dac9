/*
 * Shows device images in a grid for a SelecionarImagemActivity. On resume, a background task
 * queries MediaStore for all external images, sorted by bucket display name and then newest added
 * first. It builds a micro thumbnail for each image and posts the list to GaleriaAdapter on the UI
 * thread, with one early partial post. mCameraThread keeps two tasks from overlapping and is
 * cleared when a task ends, so a later resume reloads everything.
 */
package br.coop.unimed.cliente.fragment;

import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.SelecionarImagemActivity;
import br.coop.unimed.cliente.adapter.GaleriaAdapter;

import java.util.ArrayList;

public class GaleriaFragment extends Fragment
{
    private GridView gridView;
    private GaleriaAdapter gridAdapter;
    private SelecionarImagemActivity mActivity;

    public static final String CAMERA_IMAGE_BUCKET_NAME = Environment.getExternalStorageDirectory().toString() + "/DCIM/Camera";
    /**
     * Built by getBucketId when the class loads, from the external storage path.
     */
    public static final String CAMERA_IMAGE_BUCKET_ID = getBucketId(CAMERA_IMAGE_BUCKET_NAME);

    public static GaleriaFragment newInstance()
    {
        GaleriaFragment fragment = new GaleriaFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_galeria, container, false);

        // The cast fails unless the host activity is a SelecionarImagemActivity.
        mActivity = (SelecionarImagemActivity) getActivity();
        gridView = (GridView) view.findViewById(R.id.gridView);

        // The grid starts empty and is filled only through addData.
        gridAdapter = new GaleriaAdapter(getActivity(), new ArrayList<GaleriaAdapter.ImageGallery>());
        gridView.setAdapter(gridAdapter);

        return view;
    }

    /**
     * The id is the hash of the lowercase path as a decimal string, so paths that differ only in
     * case share an id.
     */
    public static String getBucketId(String path) {
        return String.valueOf(path.toLowerCase().hashCode());
    }

    private CameraImagesTask mCameraThread;

    @Override
    public void onResume() {
        // A new load starts only when no task is recorded.
        if(mCameraThread == null)
        {
            mCameraThread = new CameraImagesTask();
            mCameraThread.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        super.onResume();
    }

    public ArrayList<GaleriaAdapter.ImageGallery> getCameraImages()
    {
        final FragmentActivity activity = getActivity();
        // A detached fragment returns an empty list without querying.
        if (activity == null)
        {
            return new ArrayList<GaleriaAdapter.ImageGallery>();
        }
        final String[] projection = { MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID, MediaStore.Images.Media.DATE_MODIFIED, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME };
        final Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
                MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME +", "+MediaStore.Images.Media.DATE_ADDED +" DESC");

        int idColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
        int countFotos = cursor.getCount();

        ArrayList<GaleriaAdapter.ImageGallery> lista = new ArrayList<GaleriaAdapter.ImageGallery>(countFotos);
        for (int i = 0; i < countFotos; i++)
        {
            cursor.moveToPosition(i);
            int dataColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);

            GaleriaAdapter.ImageGallery item = new GaleriaAdapter.ImageGallery();
            // Each thumbnail is fetched synchronously, one query per image, which is why this runs
            // on the background task.
            item.bm = MediaStore.Images.Thumbnails.getThumbnail(activity.getApplicationContext().getContentResolver(), cursor.getInt(idColumnIndex), MediaStore.Images.Thumbnails.MICRO_KIND, null);
            item.path = cursor.getString(dataColumnIndex);
            item.directory = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME));
            lista.add(item);

            // show the first batch early while the rest is still loading
            if(i == 20){
                // Hands over a copy, so later adds to lista on this thread do not touch the list
                // sent to the UI thread.
                addData(new ArrayList<GaleriaAdapter.ImageGallery>(lista));
            }
        }
        cursor.close();

        return lista;
    }

    private class CameraImagesTask extends AsyncTask<Void, Void, Void>
    {
        @Override
        protected Void doInBackground(Void... voids)
        {

            // The full list replaces the early partial batch through setData.
            addData(getCameraImages());
            // Cleared on the background thread as well as in onPostExecute and onCancelled, so
            // each way a task can end releases the guard.
            mCameraThread = null;

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid)
        {
            mCameraThread = null;
        }

        @Override
        protected void onCancelled()
        {
            mCameraThread = null;
        }
    }

    private void addData(final ArrayList<GaleriaAdapter.ImageGallery> list)
    {
        final FragmentActivity activity = getActivity();
        if (activity == null)
        {
            return;
        }
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Null or empty lists are ignored, so a device with no images leaves the grid as
                // it was.
                if (list != null && list.size() > 0 )
                {
                    gridAdapter.setData(list);
                }
            }
        });
    }
}
