/*
 * Shows the media files of one private folder in a grid and runs the actions on them: reload,
 * sort, pin, move, unhide and multi-selection. Files are loaded on PrivateFileStore.executor by
 * FolderItemLoader and come back through handler as message 295, which stores them in
 * folder.files, sorts them and, once the view exists, rebuilds the adapter. The selection lives in
 * the shared AlbumHelper.pathCache map, keyed by file path; the adapter, the select-all control,
 * the move observer and unhideFiles read it, and exitSelectionMode clears it. A RefreshEvent from
 * the EventBus only sets pendingRefresh, and the reload then happens in the next onResume.
 */
package app.folderpicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zennolix.common.activity.FeedbackActivity;
import com.zennolix.common.view.SafeGridLayoutManager;

import androidx.appcompat.app.ActionBar;
import app.gallery.adapters.VideoGridAdapter;
import app.analytics.AnalyticsSender;
import app.analytics.LogUtil;
import app.callback.PendingCallback;
import def.event.EventData;
import app.directory.DatabaseManager;
import app.dialog.delete.ConfirmDialog;
import app.dialog.delete.SortDialog;
import def.event.RefreshEvent;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import kotlin.jvm.functions.Function0;
import app.gallery.adapters.FragmentSelectionListener;
import app.backup.AlbumHelper;
import app.backup.BackupItem;
import app.backup.BackupItemSummary;
import app.backup.ExecutorHolder;
import app.backup.FileGroupTask;
import app.backup.FileInfoComparator;
import app.backup.FileListPresenter;
import app.backup.FolderItemLoader;
import app.backup.MediaFile;
import app.backup.PrivateFileStore;
import app.menu.MenuItemData;
import app.dialog.confirm.MessageDialog;
import app.mireria.ScanResultObserver;
import app.popup.PopupMenu;
import app.properties.ProgressDialogHelper;
import app.media.CrashLogger;
import app.media.FileDeleteTask;
import app.media.GridSpacingDecoration;
import app.media.TextViewUtils;
import app.media.ToastUtils;
import app.viewmodel2.PrivateViewModel;

import gallery.hidepictures.photovault.lockgallery.zl.activities.PrivateFolderActivity;
import gallery.hidepictures.photovault.lockgallery.zl.views.BottomActionsLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import selravex.applockfinger.fingerprintapplock.R;

import org.greenrobot.eventbus.ThreadMode;

/**
 * A swipe on the refresh layout reaches onRefresh and reloads the list. The host activity calls
 * onBackPressed only while onResume has installed this fragment as its back listener, and the
 * bottom bar reports its action clicks here.
 */
public class PrivateFileListFragment extends BaseFragment implements EventData, 
		SwipeRefreshLayout.OnRefreshListener, PrivateFolderActivity.BackPressListener,
		BottomActionsLayout.OnActionClickedListener {

	/**
	 * The host activity's action bar. onCreateView sets it. Its title shows the folder name and
	 * counts, or the number of selected files while selection mode is on.
	 */
	public ActionBar toolbarController;
	/**
	 * Comes from the action view of the select_all menu item and is looked up again each time
	 * onCreateOptionsMenu runs.
	 */
	public TextView selectAllText;
	public MessageDialog messageDialog;
	/** Set once a share went out, so the return from the share screen is not taken for a change of files. */
	public boolean ignorePathsChanged;
	public FileDeleteTask listViewHelper;
		
	public RecyclerView recyclerView;
	public VideoGridAdapter adapter;
	public GridSpacingDecoration itemDecoration;
	/**
	 * Both the grid layout manager and the spacing decoration use this value, so they always agree
	 * on the column count.
	 */
	public int spanCount = 3;
	public PickerResultViewModel viewModel;
	public View importView;
	
	public SwipeRefreshLayout refreshLayout;
	public View emptyView;
	/**
	 * If it is not set already, onCreate builds it from the summary in the arguments. files stays
	 * null until a load fills it.
	 */
	public BackupItem folder;
	/**
	 * True from the end of onCreateView until onDestroyView. The handler and onRefreshList check
	 * it before they touch any view.
	 */
	public boolean viewCreated;
	public PrivateViewModel lockViewModel;

	public boolean fromHide = false;
	/**
	 * Static, so every instance shares the last value read from the arguments. Only a value of 0
	 * or more shows the move action, and it is passed on to the folder picker.
	 */
	public static int folderNum;

	public BottomActionsLayout bottomActions;
		
	/** 是否正在读取文件列表 */
	public final AtomicBoolean loading = new AtomicBoolean(false);

	/**
	 * 读取文件列表后的通知
	 */
	public Handler handler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The model is scoped to the activity, so other fragments of that activity that ask for
		// PrivateViewModel get the same instance.
		lockViewModel = new ViewModelProvider(requireActivity(), new ViewModelProvider.NewInstanceFactory()).get(PrivateViewModel.class);

		Bundle args = this.getArguments();
		if (args != null) {
			folderNum = args.getInt("folder_num");
			fromHide = this.getArguments().getBoolean("fromHide");
		}
		if(this.folder == null || this.folder.files == null){
			args = this.getArguments();
			if (args != null) {
				BackupItemSummary summary = args.getParcelable("om85K6fI");
				if (summary != null) {
					this.folder = new BackupItem(summary.timestamp, summary.name);
					this.folder.type = summary.type;
	                this.folder.size = summary.size;
				}
			}
		}

		// The handler is bound to the looper of the thread that runs onCreate, which is the main
		// thread. Loader results posted from the executor are therefore handled on the UI thread.
		this.handler = new Handler(Looper.myLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// A message that arrives after the fragment is detached, or while its activity is
				// finishing, is dropped and folder stays as it was.
				if (!isAttachedAndNotFinishing()) {
					return;
				}

				super.handleMessage(msg);
				// 295 = 更新媒体列表 (UPDATE_MEDIA_LIST)
				if (msg.what == 295) {
					if (msg.obj instanceof ArrayList<?>) {
						// The loaded list replaces the folder.files reference. setupRecycler then
						// builds a new adapter over it.
						folder.files = ((ArrayList<MediaFile>) msg.obj);
						LogUtil.logDefault("VideoFileListFragment-UPDATE_MEDIA_LIST： "+ folder.files.size());
						sortList();						
					}

					// Before the view exists, or after onDestroyView has cleared viewCreated, only the data is
					// updated; view creation builds the grid from folder.files later.
					if (viewCreated) {
						setupRecycler();                                                                                                
                        if (folder.getFileCount() == 0) {
                            showEmptyView();
                        } else {
                            showList();
                        }
					}
					
					// The swipe spinner stops even when no view exists, so a refresh never stays
					// spinning after a load.
					if (refreshLayout != null) {
						if (refreshLayout.isRefreshing()) {
							refreshLayout.setRefreshing(false);
						}					
					}
				}
			}
		};
		
		// Registering here lets onRefreshList receive RefreshEvent for the whole life of the
		// fragment.
		EventBus.getDefault().register(this);
		
		AnalyticsSender.sendGaEvent(requireContext(), "file_show", "");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_list_refresh_private, container, false);
		
		// The same activity-scoped model is shared with the picker screens. Observers tied to the
		// view lifecycle stop at onDestroyView and are attached again on the next onCreateView.
		viewModel = new ViewModelProvider(requireActivity(), new ViewModelProvider.NewInstanceFactory()).get(PickerResultViewModel.class);
		viewModel.currentPath.observe(getViewLifecycleOwner(), new ScanResultObserver(this, 1));
		
		viewModel.targetFolder.observe(getViewLifecycleOwner(), new Observer<BackupItem>() {
			@Override
			public void onChanged(BackupItem targetFolder) {
				// A non-null target with a timestamp of 0 or more means a destination was picked.
				// For example, target 5 while this folder is 3 moves the selected files, and
				// target 3 only leaves selection mode and requests a refresh. Any other value
				// falls through to refresh the selection UI.
				if (targetFolder != null && targetFolder.timestamp >= 0) {
					long selectedFolderId = targetFolder.timestamp;
					if (selectedFolderId != folder.timestamp) {
						String selectedFolderName = targetFolder.title;
	                    
	                    final ArrayList<Long> fileIds = new ArrayList<>();
	                    
	                    if (folder != null && folder.files != null && selectedFolderId != folder.timestamp) {
	                        final Iterator<MediaFile> iterator = folder.files.iterator();
	                        while (iterator.hasNext()) {
								MediaFile mediaFile = iterator.next();
	                            // Removing through the iterator lets files leave folder.files
	                            // while the loop is still walking it. The selected files are taken
	                            // out of this folder before the background move starts.
	                            if (AlbumHelper.pathCache.containsKey(mediaFile.path)) {
	                                // Videos count against folder.videoCount and the other files against
	                                // folder.photoCount. updateTitle builds the subtitle from these
	                                // two numbers, so they must drop with every removal.
	                                if (mediaFile.isVideo()) {
	                                	folder.videoCount--;
	                                } else {
	                                	folder.photoCount--;
	                                }
	                                
	                                iterator.remove();
	                                fileIds.add(mediaFile.rowId);
	                            }
	                        }
	                    }
	                    
	                    // exitSelectionMode clears pathCache, so the ids must already be collected
	                    // above this call.
	                    exitSelectionMode();
	                    
	                    AnalyticsSender.sendGaEvent(getActivity(), "file_move_ok_toast", "");
	                     
	                    if (!fileIds.isEmpty()) {
	                    	LogUtil.logDefault("VideoFileListFragment-doMove： "+ fileIds.size());                      
	                    	// The progress max is the number of files being moved. For example, 4
	                    	// ids start the dialog at 0 of 4.
	                    	startProgress(R.string.moving, fileIds.size());
	                        final BackupMoveListener listener = new BackupMoveListener(PrivateFileListFragment.this);
	                        final FileGroupTask task = new FileGroupTask(fileIds, selectedFolderId, selectedFolderName, listener);
	                        PrivateFileStore.executor.execute(task);
	                    }
	                    return;
					}
					exitSelectionMode();
					// Nothing moves when the target is this folder. The posted event also reaches
					// this fragment's own onRefreshList, which schedules a reload.
					EventBus.getDefault().post(new RefreshEvent());
					return;
				}
				
				// 进入选择模式后刷新界面
				if (refreshLayout != null) {
					refreshLayout.setEnabled(false);
				}
				setSelectedCount(String.valueOf(AlbumHelper.pathCache.size()));
				refreshOptionsMenu();
				if (importView != null) {
					importView.setVisibility(View.GONE);
				}
				bottomActions.setVisibility(!AlbumHelper.pathCache.isEmpty() ? View.VISIBLE : View.GONE);
				// The select-all control shows as checked once the selection count reaches the
				// file count, for example 12 of 12.
				TextViewUtils.setSelectAllState(selectAllText, AlbumHelper.pathCache.size() >= folder.files.size());
			}
		});
		
		recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
		spanCount = 3;
		refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.SwipeRefreshLayout);
		refreshLayout.setEnabled(true);
		refreshLayout.setOnRefreshListener(PrivateFileListFragment.this);
		TextViewUtils.setupRefreshLayout(refreshLayout);
		
		if (folder != null) {
			sortList();
		}

		// The grid is built at once only when the files are already loaded and the folder type is
		// not 4. Otherwise a load is started, and its result cannot be handled before this method
		// returns and sets viewCreated, because the handler runs on the main looper.
		if (folder != null && folder.files != null && folder.type != 4) {
            setupRecycler();                                                                                                
        } else {
            loadData();
        }
		
		importView = rootView.findViewById(R.id.layout_import);
		importView.setOnClickListener(importClickListener);
		bottomActions = (BottomActionsLayout) rootView.findViewById(R.id.ll_bottom_actions);
		bottomActions.setOnActionClickedListener(this);
		// The move action appears only when folderNum is 0 or more.
		bottomActions.setMShowMove(folderNum >= 0);
		
		// This cast requires the host to be an AppCompatActivity that has a support action bar.
		toolbarController = ((AppCompatActivity) getActivity()).getSupportActionBar();
		toolbarController.setDisplayHomeAsUpEnabled(true);
		toolbarController.setDisplayShowHomeEnabled(true);
		toolbarController.setHomeAsUpIndicator(R.drawable.lock_ic_toolbar_back);
		updateTitle();
		
		setHasOptionsMenu(true);
		
		viewCreated = true;
		
		return rootView;
	}

    /**
     * The handler calls this after every load, so each call makes a new layout manager and
     * adapter. The old spacing decoration is removed first; otherwise the gaps would add up with
     * each rebuild.
     */
    public final void setupRecycler() {
        recyclerView.setLayoutManager(new SafeGridLayoutManager(getActivity(), spanCount));
		
		if (itemDecoration != null) {
			recyclerView.removeItemDecoration(itemDecoration);
			itemDecoration = null;
		}
		
		int space = getResources().getDimensionPixelSize(R.dimen.cm_dp_2);
		itemDecoration = new GridSpacingDecoration(space, spanCount);
		recyclerView.addItemDecoration(itemDecoration);
		// 在列表中选择图片
		FragmentSelectionListener listener = new FragmentSelectionListener(this) {
			@Override
			public void onSelectionChanged(int size, boolean allSelected) {				                                                                                        	                                                                                                                
				PrivateFileListFragment.this.bottomActions.setVisibility(size > 0 ? View.VISIBLE : View.GONE);
				setSelectedCount(String.valueOf(size));
				TextViewUtils.setSelectAllState(selectAllText, allSelected);
			}
		};
		adapter = new VideoGridAdapter(getActivity(), folder.files, listener);
		
		// The new adapter starts in the fragment's current selection mode.
		adapter.selectionMode = selectionMode;
		recyclerView.setAdapter(adapter);
    }

	/**
	 * 解锁的 图片
	 */
	public final void unhideFiles(final boolean unhideAll) {
		if (!isAttachedAndNotFinishing()) {
			return;
		}
		
		final ArrayList<MediaFile> filesToUnhide = new ArrayList<>();
		if (folder != null && folder.files != null) {
			for (MediaFile mediaFile : folder.files) {
				if (unhideAll || AlbumHelper.pathCache.containsKey(mediaFile.path)) {
					filesToUnhide.add(mediaFile);
				}
			}
		}

		final String title = getString(R.string.unhide);
		final String desc = getString(R.string.unhide_file_desc);
		final Function0 callback = new Function0() {
			@Override
			public Object invoke() {
				// Checked again because the user can confirm after the fragment has gone.
				if (isAttachedAndNotFinishing()) {
					final int count = filesToUnhide.size();
					CrashLogger.appendCrashLog(requireContext(), "VideoFileListFragment-->unlock文件数目: " + filesToUnhide.size());
					// The task is kept in unhideTask, and the listener receives the count and the
					// unhideAll flag.
					unhideTask = new FileListPresenter(folder.timestamp, folder.title);
					unhideTask.load(filesToUnhide, new UnhideListener(PrivateFileListFragment.this, count, unhideAll));
				}
				return null;
			}
		};

		new ConfirmDialog(getActivity(), title, desc, R.string.action_ok, R.drawable.bg_btn_ok, R.string.cancel, true, callback);
		
		AnalyticsSender.sendGaEvent(requireContext(), "file_unhide_show", "");
	}

	/** 解锁任务 */
	public FileListPresenter unhideTask;

	/**
	 * Dismisses the dialog that startProgress created most recently. A null dialog is ignored.
	 */
	public static void dismissProgress(PrivateFileListFragment fragment) {
		ProgressDialogHelper progressDialog = fragment.progressDialog;
		if (progressDialog != null) {
			progressDialog.dismissDialog();
		}
	}
	
	public ProgressDialogHelper progressDialog = null;
	
	public final void startProgress(int textResId, int max) {
		// Each call replaces progressDialog. With a max of 0 or less, no progress range is set.
		progressDialog = new ProgressDialogHelper(getActivity(), textResId, 1);
		if (max > 0) {
			progressDialog.updateProgress(0, max);
		}
	}
	
	public final void pinFolder(boolean pin) {
		HashSet<String> folders = new HashSet<>();
		// The key "private_" plus the timestamp is the same one the options menu uses to check
		// pinning and sortList uses for sort flags.
		folders.add("private_" + folder.timestamp);
		if (pin) {
			ToastUtils.show(requireContext(), R.string.topped_successfully, false);
			DatabaseManager.getInstance(getActivity()).pinFolders(folders);
			AnalyticsSender.sendGaEvent(getActivity(), "file_pin_click", "");
		} else {
			ToastUtils.show(requireContext(), R.string.untopped_successfully, false);
			DatabaseManager.getInstance(getActivity()).unpinFolders(folders);
			AnalyticsSender.sendGaEvent(getActivity(), "file_unpin_click", "");
		}
		refreshOptionsMenu();
		// Tells observers of folderUpdated that the folder's pin state changed.
		viewModel.folderUpdated.setValue(Boolean.TRUE);
	}
	
	public final void showEmptyView() {
		// The empty view is inflated once and reused. onDestroyView sets it back to null because it belongs to
		// the old view.
		if (emptyView == null) {
			final View root  = this.getView();
            if (root instanceof ViewGroup) {
            	ViewGroup container = (ViewGroup) root; 
            	final LayoutInflater inflater = LayoutInflater.from(requireContext());
				emptyView = inflater.inflate(R.layout.empty_layout_black, container, false);
                View importLayout = emptyView.findViewById(R.id.layout_import_layout);
                importLayout.setOnClickListener(importClickListener);
                // Inserting at the index of the last child keeps that last child drawn on top of
                // the empty view.
                container.addView(emptyView, container.getChildCount() - 1);
            }
		}
		
		if (emptyView != null) { 
			if (emptyView.getVisibility() != View.VISIBLE) {
				emptyView.setVisibility(View.VISIBLE);
			}
		}
		if (importView != null) {
			importView.setVisibility(View.GONE);
		}
		refreshOptionsMenu();
	}
	
	/**
	 * The import bar and the empty view's import button share this listener. It opens the folder
	 * picker with a summary of this folder.
	 */
	public class ImportClickListener implements View.OnClickListener {
		
		@Override
		public void onClick(View v) {
			BackupItemSummary summary = new BackupItemSummary(folder);
			PrivateFolderActivity.showFolderPicker(PrivateFileListFragment.this, summary, false, folderNum);
		}
	}
	
	public final View.OnClickListener importClickListener = new ImportClickListener();
	public final void showList() {
		if (emptyView != null) {
			emptyView.setVisibility(View.GONE);
		}
		if (importView != null) {
			// The import bar stays hidden during selection mode.
			if (!selectionMode) {
				importView.setVisibility(View.VISIBLE);
			}
		}
		
		refreshOptionsMenu();
	}
	
	/**
	 * Sorts folder.files in place on the calling thread, using the flags saved under this folder's
	 * key. If the flags have bit 0x4000 set, the list is shuffled; otherwise FileInfoComparator
	 * orders it by the flags. A null file list is left as it is.
	 */
	public final void sortList() {
		if (folder == null) return;
        final FragmentActivity activity = getActivity();    
        String folderName = "private_" + folder.timestamp;
        final ArrayList<MediaFile> videoFiles = folder.files;
        Executor executor = ExecutorHolder.executor;
        if (videoFiles != null) {  
            // 按照保存的顺序进行排序
            int savedSort = DatabaseManager.getInstance(activity).getSortFlags(folderName);
            if ((savedSort & 0x4000) != 0) {
            	Collections.shuffle(videoFiles);
            } else {
            	Collections.sort(videoFiles, new FileInfoComparator(savedSort));
            }
        }
	}
    
	@Override
    public void onPause() {
        super.onPause();
        G = true;

        // This unhooks the back listener that onResume installs, so a paused fragment no longer takes
        // back presses.
        if (getActivity() instanceof PrivateFolderActivity) {
            ((PrivateFolderActivity) getActivity()).backPressListener = null;
        }
        
        // Stops any spinner that is still showing when the fragment leaves the foreground.
        if (refreshLayout != null) {
        	refreshLayout.setRefreshing(false);
			refreshLayout.destroyDrawingCache();
			refreshLayout.clearAnimation();
        }
    }

	@Override
	public void onStart() {
		super.onStart();
		G = true;

		isStateSaved = false;
	}

	@Override
	public void onDestroyView() {
		LogUtil.logDefault("VideoFileListFragment-onDestroyView");
		viewCreated = false;
		// These views belong to the destroyed view. From here on, the handler updates only the
		// data.
		refreshLayout = null;
		emptyView = null;
		toolbarController.setSubtitle(null);
		
		G = true;
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		LogUtil.logDefault("VideoFileListFragment-onDestroy");
		// This removes the bus registration made in onCreate; without it the bus would keep calling
		// onRefreshList.
		EventBus.getDefault().unregister(this);
		
		G = true;
		super.onDestroy();
	}

	public boolean selectionMode;
	
	/**
	 * Swipe refresh is turned off here, so a reload cannot replace the list in the middle of a
	 * selection. The subtitle is cleared because the title will show the selected count.
	 */
	public final void enterSelectionMode() {
		selectionMode = true;
		toolbarController.setSubtitle(null);
		if (refreshLayout != null) {
			refreshLayout.setEnabled(false);
		}
		
		refreshOptionsMenu();
		
		if (importView != null) {
			importView.setVisibility(View.GONE);
		}

		if (adapter != null) {
			adapter.selectionMode = selectionMode;
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * onResume reads this flag and leaves selection mode at that point.
	 */
	public boolean pendingSelectionExit = false;

	public final void exitSelectionMode() {
		selectionMode = false;
		// Clearing the shared map also empties the selection that the adapter reads.
		AlbumHelper.pathCache.clear();
		// The recycler keeps bottom padding of dp_88.
		recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(), recyclerView.getPaddingRight(), getActivity().getResources().getDimensionPixelSize(R.dimen.dp_88));
		if (refreshLayout != null) {
			refreshLayout.setEnabled(true);
		}
		
		updateTitle();
		
		refreshOptionsMenu();
		
		if (folder == null || folder.getFileCount() == 0) {
            showEmptyView();
        } else {
            showList();
        }
		
		bottomActions.setVisibility(View.GONE);
		
        refreshOptionsMenu();
        
		// Redraws the items so their selection marks disappear.
		if (adapter != null) {
			adapter.selectionMode = selectionMode;
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For request 52130, RESULT_OK updates the select-all state, the count and the bottom bar
		// from pathCache. Any other result changes nothing.
		if (requestCode == 52131) {
			FileListPresenter task = unhideTask;
		} else if (requestCode == 52130) {
			final boolean moveFile = resultCode == Activity.RESULT_OK;
			if (moveFile) {
				if (adapter != null) {
					TextViewUtils.setSelectAllState(selectAllText, adapter.allSelected());
					adapter.notifyDataSetChanged();
				}
				setSelectedCount(String.valueOf(AlbumHelper.pathCache.size()));
				bottomActions.setVisibility(AlbumHelper.pathCache.isEmpty() ? View.GONE : View.VISIBLE);						
			}
		}
	}
	
	/** Whether the fragment still shows its list (a late loader result is dropped otherwise). */
	public final boolean isViewActive() {
		return viewCreated && isAttachedAndNotFinishing();
	}

	/** The folder's counts changed: the title shows them again. */
	public final void refreshCounts() {
		updateTitle();
	}

	public final void updateTitle() {
		// Skipped in selection mode, where the title shows the selected count. If the count text
		// is empty, the title uses the styled font and the subtitle is removed.
		if (toolbarController != null && !selectionMode) {
			int photoCount = folder.photoCount;
			Context context = requireContext();
			String subtitle = TextViewUtils.getCountText(context, folder.photoCount, folder.videoCount);
			if (TextUtils.isEmpty(subtitle)) {
				toolbarController.setTitle(TextViewUtils.getStyledTitle(getActivity(), folder.title, R.font.lato_black, R.dimen.sp_18));
				toolbarController.setSubtitle(null);
			} else {
				toolbarController.setTitle(TextViewUtils.getTitle(getActivity(), folder.title));
				toolbarController.setSubtitle(TextViewUtils.getSubtitle(getActivity(), subtitle));
			}
		}
	}
	
	public final void setSelectedCount(String text) {
		if (toolbarController != null) {
			toolbarController.setTitle(getString(R.string.x_selected, text));
		}
	}
	
	public ArrayList<MenuItemData> menuItems = new ArrayList<>();
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (!isAttachedAndNotFinishing()) {
			return false;
		}
		
		int id = item.getItemId();
		if (id == android.R.id.home) {
			if (selectionMode) {
				exitSelectionMode();
			} else {
				// Navigation is skipped while isStateSaved is set; onStart resets the flag.
				if (!isStateSaved) {
					getActivity().onBackPressed();
				}
			}
		} else if (id == R.id.menu_more) {
			// The popup entries are built again on every press. The pin or unpin entry is chosen
			// by whether this folder's key is in the pinned set.
			menuItems.clear();
			menuItems.add(new MenuItemData(0, R.string.select, false, false, false, false));
			menuItems.add(new MenuItemData(0, R.string.sort_by, false, false, false, false));
			menuItems.add(new MenuItemData(0, R.string.rename, false, false, false, false));
			if (DatabaseManager.getInstance(getActivity()).getPinnedFolders().contains("private_" + folder.timestamp)) {
				menuItems.add(new MenuItemData(0, R.string.unpin_folder, false, false, false, false));
			} else {
				menuItems.add(new MenuItemData(0, R.string.pin_folder, false, false, false, false));
			}	
			menuItems.add(new MenuItemData(0, R.string.unhide_folder, false, false, false, false));
			View showAsDropDownAnchor = getActivity().findViewById(R.id.menu_more);
			getActivity().invalidateOptionsMenu();
	        new PopupMenu(requireContext(), showAsDropDownAnchor, menuItems, true, 0.0f, new VaultMenuAction(this, 1)).show();
		} else if (id == R.id.sort) {
			showSortDialog();
			return true;
		}
		
		if (id == R.id.feedback) {
			FeedbackActivity.start(getActivity(), 3);
		}
		// Only the sort item returns true. The other handled items still return false.
		return false;
	}
	
	public final void refreshOptionsMenu() {
		if (getActivity() != null) {
			getActivity().invalidateOptionsMenu();
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		if (menu != null) {
			// Cleared first so that inflating again does not add the items twice.
			menu.clear();
		}
		
		inflater.inflate(R.menu.menu_locked_list, menu);
		
		final boolean hasFiles = folder != null && folder.files != null && !folder.files.isEmpty();
		
		// With no files, only feedback is shown among these four items. With files, sort and more
		// show outside selection mode and select-all shows inside it.
		menu.findItem(R.id.sort).setVisible(hasFiles && !selectionMode);
		menu.findItem(R.id.feedback).setVisible(!hasFiles);
		menu.findItem(R.id.menu_more).setVisible(hasFiles && !selectionMode);		
		menu.findItem(R.id.select_all).setVisible(hasFiles && selectionMode);
		
		View select_all = menu.findItem(R.id.select_all).getActionView();
		selectAllText = select_all.findViewById(R.id.tv_select_all);
		selectAllText.setOnClickListener(new SelectAllClickListener());
		
		if (folder != null && folder.files != null) {
			boolean selected = AlbumHelper.pathCache.size() >= folder.files.size();
			TextViewUtils.setSelectAllState(selectAllText, selected);
		}		
	}

	public final void showSortDialog() {		                                                                                                                                           
        final FragmentActivity activity = getActivity();
        String title = "private_" + folder.timestamp;		
		// On confirmation, the callback sets isLoading, sorts the list in place again and redraws
		// the adapter.
		new SortDialog(activity, false, true, title, false, true, 2, new Function0() {
			@Override
			public Object invoke() {
				lockViewModel.isLoading.setValue(Boolean.TRUE);
				if (isAttachedAndNotFinishing()) {
					sortList();				
					adapter.notifyDataSetChanged();
				}
				
				return null;
			}
		});
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// While a load is running, the spinner is started through post so that it runs after
		// layout. RefreshRunnable checks loading again first.
		if (!loading.get()) {
			if (folder == null || folder.getFileCount() == 0) {
                showEmptyView();
            } else {
                showList();
            }
		} else {
			if (refreshLayout != null) {
				refreshLayout.post(new RefreshRunnable());
			}
		}
	}
	
	
	public final void loadData() {
		LogUtil.logDefault("VideoFileListFragment-loadData");
		// No load happens in selection mode, and the spinner is stopped.
		if (selectionMode) {
			refreshLayout.setRefreshing(false);
			return;
		}
		// loading is set before the task is queued and is handed to FolderItemLoader. A missing
		// folder is requested with id -1.
		loading.set(true);
		long folderId = (folder == null) ? -1 : folder.timestamp;
		PrivateFileStore.executor.execute(new FolderItemLoader(folderId, loading, handler, new PendingCallback(this, 13)));
	}

	@Override
	public void onRefresh() {
		loadData();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (pendingSelectionExit) {
			pendingSelectionExit = false;
			exitSelectionMode();
		}
		
		if (getActivity() instanceof PrivateFolderActivity) {
			((PrivateFolderActivity) getActivity()).backPressListener = this;
        }
		
		// A reload asked for by a bus event runs here, once the fragment is in the foreground.
		if (pendingRefresh) {
            pendingRefresh = false;
            loadData();
        }
	}
	
	@Override
	public boolean onBackPressed() {
		// Returns true, which consumes the press, when it only leaves selection mode.
		if (selectionMode) {
			exitSelectionMode();
			return true;
		}
		
		// When opened from the hide flow, popBackStack is also called once for each picker fragment still
		// found by tag. False is still returned so the activity handles back itself.
		if (fromHide){
			if (getActivity() == null) {
				return false;
			}
			FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
			MediaPickerFragment mMediaPickerFragment = (MediaPickerFragment) fragmentManager.findFragmentByTag("MediaPickerFragment");
			if (mMediaPickerFragment!=null){
				fragmentManager.popBackStack();
			}
			FolderPickerFragment mFolderPickerFragment = (FolderPickerFragment) fragmentManager.findFragmentByTag("FolderPickerFragment");
			if (mFolderPickerFragment!=null){
				fragmentManager.popBackStack();

			}
		}
		
		return false;
	}

	/**
	 * Toggles the whole selection. For example, 3 of 10 selected puts all 10 paths with their mime
	 * types into pathCache, and 10 of 10 clears it.
	 */
	private class SelectAllClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (adapter != null) {
				if (AlbumHelper.pathCache.size() < adapter.getItemCount()) {
					for (MediaFile videoFile : adapter.items) {
						AlbumHelper.pathCache.put(videoFile.path, videoFile.mimeType);
					}					
					adapter.listener.onSelectionChanged(AlbumHelper.pathCache.size(), true);
					adapter.notifyDataSetChanged();
				} else {
					
					AlbumHelper.pathCache.clear();
					adapter.listener.onSelectionChanged(AlbumHelper.pathCache.size(), false);
					adapter .notifyDataSetChanged();
				}
			}
		}
	}
	
	/**
	 * Starts the spinner only if the layout still exists and the load has not finished yet.
	 */
	class RefreshRunnable implements Runnable {

		@Override
		public void run() {
			if (refreshLayout != null && loading.get()) {
				refreshLayout.setRefreshing(true);
			}
		}
	}
	
	/**
	 * Set by onRefreshList and consumed by onResume.
	 */
	public boolean pendingRefresh;
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onRefreshList(RefreshEvent event) {
		// An event that arrives while no view exists is ignored, because the next onCreateView
		// loads or builds the list anyway.
		if (viewCreated && refreshLayout != null) {
			pendingRefresh = true;
		}
	}

	
}
