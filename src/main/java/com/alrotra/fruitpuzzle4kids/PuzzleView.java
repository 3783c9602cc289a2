package com.alrotra.fruitpuzzle4kids;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import app.main.FileStorage;
import app.main.ResIdsSetA;
import app.main.ResIdsSetE;
import app.main.ZoomImageView;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class PuzzleView extends ZoomImageView {

    private int gridSize;
    private int pieceSize;
    private int topMargin;

    private PuzzlePiece[][] pieces; // 파즐 조각들
    private PuzzlePiece selectedPiece; // 선택된 조각
    private PuzzlePiece[] pieceList; // 그리는 순서대로 정렬된 파즐 조각 목록
    private PieceState[][] pieceStates; // 퍼즐 조각 정보들

    private Bitmap puzzleImage; // 퍼즐 이미지
    private Context context;

    private Bitmap shadowBitmap;
    private Bitmap solvedBitmap;

    private float touchX = 35 * 3; // 터치시 마지막 X좌표
    private float touchY = 35 * 3; // 터치시 마지막 Y좌표

    boolean useShadowBoard = false;
    boolean solved = false;

    boolean running = true;
    
    boolean previewDone = false; // 프리뷰 시간이 지났는지 여부
    
    final int previewMillis = 30000;

    // 배경 음악
    MediaPlayer bgmPlayer;

    // 퍼즐 조각이 맞춰졌을 때의 효과음
    MediaPlayer swapSound;

    // The sound of the solved puzzle, created and played on the first redraw after the solve.
    MediaPlayer yeapSound;

    // 게임 시작 시간
    private long startTime;

    // 게임이 복원 되는 경우 이전에 경과한 시간을 가져 와야 한다.
    long savedElapsed;

    // The time of the solve, so the finish time shown stays the same on every redraw.
    private long solvedTime;

    // The autosave and preview timers, cancelled when the game screen is destroyed.
    Timer timer;
    Timer previewTimer;

    // 기기의 해상도와 크기 정보
    private DisplayMetrics metrics;
    private int shortSide; // 짧은 변
    private int longSide; // 긴 변

    // 퍼즐 이미지의 원본 Index
    private int imageIndex;

    static String progressText;

    public PuzzleView(Context context, int indexOfImage, int puzzleImageResId, int gridSize) {

        super(context);
        this.context = context;

        setFocusable(true);

        this.gridSize = gridSize;

        pieces = new PuzzlePiece[gridSize][gridSize];
        pieceList = new PuzzlePiece[gridSize * gridSize];
        pieceStates = new PieceState[gridSize][gridSize];

        for (int r = 0; r < gridSize; r++)
            for (int c = 0; c < gridSize; c++)
                pieceStates[r][c] = new PieceState();

        // 퍼즐 이미지의 index를 저장한다.
        imageIndex = indexOfImage;

        // 2가지 중에서 하나를 선택하여 BGM을 재생한다.
        Random random = new Random();
        // Picks bgm_1 or bgm_2 by resource name.
        int randomMusicId = random.nextInt(2) + 1;
        String resName = "bgm_" + randomMusicId;
        int resId = getResources().getIdentifier(resName,"raw",context.getPackageName());

        bgmPlayer = MediaPlayer.create(context, resId);
        bgmPlayer.setVolume(0.7f, 0.7f);
        bgmPlayer.setLooping(true);
        bgmPlayer.start();

        for (int r = 0; r < gridSize; r++)
            for (int c = 0; c < gridSize; c++)
                pieces[r][c] = new PuzzlePiece();

        // 화면의 크기를 가져온다.
        metrics = new DisplayMetrics();
        ((Activity)getContext()).getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // 가로와 세로 길이를 가져 오고
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        shortSide = width;
        if(width > height)
            shortSide = height;

        longSide = height;
        if(height < width)
            longSide = width;

        // 선택된 퍼즐이미지을 화면 짧은 변의 5/6 크기에 맞추어 조절하기 위하여 크기를 가져온다.
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inSampleSize = 1;

        Bitmap image = BitmapFactory.decodeResource(context.getResources(), puzzleImageResId, opt);
        if( image != null) {
            // The puzzle image is scaled to a square of 5/6 of the short side. For example, 1080
            // gives 900, and with gridSize 3 that makes pieceSize 300.
            puzzleImage = Bitmap.createScaledBitmap(image, shortSide*5/6, shortSide*5/6 , true);
            if (!image.isRecycled() && image != puzzleImage)
                image.recycle();
            System.gc();
        }

        pieceSize = puzzleImage.getWidth() / gridSize;
        PuzzlePiece.inset = pieceSize; // 인셋 크기는 조각 크기로 한다.

        // 이미지보다는 조금 아래서 시작하도록 한다.
        topMargin = (int)(60 * getResources().getDisplayMetrics().density+0.5f);

        // Resume restores piece states and elapsed time from storage instead of scattering. Edge
        // codes come from the saved state, so piece shapes match the saved game.
        if (PuzzleSelectionActivity.resumeRequested) {

            PuzzleSelectionActivity.resumeRequested = false;

            pieceStates = (PieceState[][]) FileStorage.load(getContext(),"pieceArray.dat");

            loadPieces();

            // The elapsed time restored here is added to the time since startTime wherever total
            // time is computed.
            savedElapsed = (long) FileStorage.load(getContext(), "lastElapsedTime.dat");

            progressText = String.format("%d %%", getProgressPercent());
            PuzzlePlayingActivity.progressText.setText(progressText);

        } else {

            savedElapsed = 0;

            for (int r = 0; r < gridSize; r++) {

                for (int c = 0; c < gridSize; c++) {

                    float startX = (shortSide - puzzleImage.getWidth()) / 2f;

                    // The fields homeX and homeY hold the home (solved) position of the piece.
                    // The fields left and top hold its current drawn position. isSolved and the
                    // snap test compare these two pairs.
                    pieces[r][c].homeX = startX + c*pieceSize;
                    pieces[r][c].homeY = r*pieceSize + topMargin;

                    pieces[r][c].row = r;
                    pieces[r][c].column = c;

                    // The drawn bitmap carries a half-piece margin, so subtracting pieceSize/2
                    // keeps the visible square within x 0..shortSide-pieceSize.
                    pieces[r][c].left = random.nextInt(shortSide - pieceSize) - pieceSize / 2f;

                    // Pieces are scattered in the area below the board. Random.nextInt rejects
                    // values of 0 or less, so a screen too short for that area falls back to 1.
                    int boxSize = (longSide - topMargin) - puzzleImage.getWidth() - (int)(pieceSize*1.5f);
                    if(boxSize <= 0)
                        boxSize = 1;
                    pieces[r][c].top = puzzleImage.getWidth() + topMargin + random.nextInt(boxSize);

                    // Clamps so the visible square never goes below the long side. This is the
                    // same limit onDraw applies while dragging.
                    if(pieces[r][c].top + pieceSize * 1.5f > longSide)
                        pieces[r][c].top = longSide - pieceSize * 1.5f;
                }
            }

            for (int r = 0; r < gridSize; r++)
                for (int c = 0; c < gridSize; c++)
                    assignEdges(pieces[r][c], c, r);
        }



        // Bitmaps are built after positions and edge codes exist, whether they came from resume or
        // from new layout, because buildPieceBitmap reads both.
        for (int r = 0; r < gridSize; r++)
            for (int c = 0; c < gridSize; c++)
                buildPieceBitmap(pieces[r][c], puzzleImage, c, r, pieceSize);

        int count = 0;

        for (int r = 0; r < gridSize; r++) {
            for (int c = 0; c < gridSize; c++) {
                pieceList[count] = pieces[r][c];
                count++;
            }
        }

        Paint paint = new Paint();

        // create bitmap of solved puzzle so we can use it later as a backdrop
        solvedBitmap = Bitmap.createBitmap(shortSide, longSide, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas();
        c.setBitmap(solvedBitmap);

        // draw curves shapes for each piece on canvas
        paint.setAlpha(255);
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);

        for (int r = 0; r < gridSize; r++)
            for (int col = 0; col < gridSize; col++)
                c.drawPath(pieces[r][col].outline, paint);

        // draw black border over curve shapes
        paint.setStrokeWidth(5);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);

        for (int r = 0; r < gridSize; r++) {
            for (int col = 0; col < gridSize; col++) {

                // switch the outline to even-odd fill before stroking it
                pieces[r][col].outline.setFillType(android.graphics.Path.FillType.EVEN_ODD);

                c.drawPath(pieces[r][col].outline, paint);
            }
        }

        // create bitmap for shadow of solved puzzle so we can use it later as a backdrop
        shadowBitmap = Bitmap.createBitmap(shortSide, longSide, Bitmap.Config.ARGB_8888);
        Paint p = new Paint();
        p.setAlpha(130);
        Canvas ca = new Canvas();
        ca.setBitmap(shadowBitmap);

        for (int r = 0; r < gridSize; r++)
            for (int col = 0; col < gridSize; col++)
                ca.drawBitmap(pieces[r][col].image,
                              pieces[r][col].homeX-pieceSize/2f, pieces[r][col].homeY-pieceSize/2f, p);

        startTime = System.currentTimeMillis();

        // The autosave runs on a Timer thread every 1.5 s, starting immediately. It stops saving
        // once the view stops running or is solved. It holds the view's lock while it saves, and
        // the solve takes that lock, so no save can re-create the file that the solve deletes.
        TimerTask autoSaveTask = new TimerTask() {
            @Override
            public void run() {

                synchronized (PuzzleView.this) {
                    if(running && !solved) {

                        savePieces();

                        if(pieceStates != null)
                            FileStorage.save(getContext(),"pieceArray.dat", pieceStates);

                        long elapsed = savedElapsed + (System.currentTimeMillis() - startTime);

                        FileStorage.save(getContext(),"lastElapsedTime.dat",elapsed);
                    }
                }
            }
        };

        timer = new Timer();
        timer.schedule(autoSaveTask, 0, 1500);
    	
        TimerTask task = new TimerTask() {
            @Override
            public void run() {

            	// Marks the preview period as over after previewMillis (30 s).
            	previewDone = true;
            }
        };

        previewTimer = new Timer();
        previewTimer.schedule(task, previewMillis);
        
    }

	private Path createPiecePath(int size, int ctop, int right, int bottom, int left) {
        Path p = new Path();
        float iconSize = size;
        // Each edge is split into thirds. The middle third holds the tab and curveLength sets its
        // depth. For example, size 300 gives curveSize 100 and curveLength 20.
        float curveSize = (iconSize / 3f);
        float curveLength = iconSize / 15f;
        
        // The square starts at (size/2, size/2) inside a 2*size bitmap. This leaves a half-piece
        // margin on every side for tabs. For example, with size 300 the square spans 150..450 of a
        // 600 px bitmap.
        final float r = iconSize / 2.f;

        p.moveTo(r, r); // c - top-left corner of square
        
        if (ctop == 0) {
            p.rLineTo(iconSize, 0); 
        } else if ( ctop == 1) {
            p.rQuadTo(curveSize / 2f, curveLength, curveSize, 0);
            p.rQuadTo(curveLength, -curveLength, 0, -curveLength * 2);
            p.rCubicTo(0, -curveSize / 2f, curveSize, -curveSize / 2f, curveSize, 0);
            p.rQuadTo(-curveLength, curveLength, 0, curveLength * 2);
            p.rQuadTo(curveSize / 2f, curveLength, curveSize, 0);
        } else if (ctop == 2) {
            p.rQuadTo(curveSize / 2f, -curveLength, curveSize, 0);
            p.rQuadTo(curveLength, curveLength, 0, curveLength * 2);
            p.rCubicTo(0, curveSize / 2f, curveSize, curveSize / 2f, curveSize, 0);
            p.rQuadTo(-curveLength, -curveLength, 0, -curveLength * 2);
            p.rQuadTo(curveSize / 2f, -curveLength, curveSize, 0);

        }

        if (right == 0) {
            p.rLineTo(0, iconSize);
        } else if (right == 1) {
            p.rQuadTo(-curveLength, curveSize / 2f, 0, curveSize);
            p.rQuadTo(curveLength, curveLength, curveLength + curveLength, 0);
            p.rCubicTo(curveSize / 2f, 0, curveSize / 2f, curveSize, 0, curveSize);
            p.rQuadTo(-curveLength, -curveLength, -curveLength * 2, 0);
            p.rQuadTo(-curveLength, curveSize / 2f, 0, curveSize);
        } else if (right == 2) {
            p.rQuadTo(curveLength, curveSize / 2f, 0, curveSize);
            p.rQuadTo(-curveLength, curveLength, -curveLength * 2, 0);
            p.rCubicTo(-curveSize / 2f, 0, -curveSize / 2f, curveSize, 0, curveSize);
            p.rQuadTo(curveLength, -curveLength, curveLength * 2, 0);
            p.rQuadTo(curveLength, curveSize / 2f, 0, curveSize);
        }

        if (bottom == 0) {
            p.rLineTo(-iconSize, 0);
        } else if (bottom == 1) {
            p.rQuadTo(-curveSize / 2f, -curveLength, -curveSize, 0);
            p.rQuadTo(-curveLength, curveLength, 0, curveLength * 2);
            p.rCubicTo(0, curveSize / 2f, -curveSize, curveSize / 2f, -curveSize, 0);
            p.rQuadTo(curveLength, -curveLength, 0, -curveLength * 2);
            p.rQuadTo(-curveSize/2f, -curveLength, -curveSize, 0);
        } else if (bottom == 2) {
            p.rQuadTo(-curveSize / 2f, curveLength, -curveSize, 0);
            p.rQuadTo(-curveLength, -curveLength, 0, -curveLength * 2);
            p.rCubicTo(0, -curveSize / 2f, -curveSize, -curveSize / 2f, -curveSize, 0);
            p.rQuadTo(curveLength, curveLength, 0, curveLength * 2);
            p.rQuadTo(-curveSize/2f, curveLength, -curveSize, 0);
        }

        if (left == 0) {
            p.rLineTo(0, -iconSize);
        } else if (left == 1) {
            p.rQuadTo(curveLength, -curveSize/2f, 0, -curveSize);
            p.rQuadTo(-curveLength, -curveLength, -curveLength * 2, 0);
            p.rCubicTo(-curveSize / 2f, 0, -curveSize / 2f, -curveSize, 0, -curveSize);
            p.rQuadTo(curveLength, curveLength, curveLength * 2, 0);
            p.rQuadTo(curveLength, -curveSize / 2f, 0, -curveSize);
        } else if (left == 2) {
            p.rQuadTo(-curveLength, -curveSize / 2f, 0, -curveSize);
            p.rQuadTo(curveLength, -curveLength, curveLength * 2, 0);
            p.rCubicTo(curveSize / 2f, 0, curveSize / 2f, -curveSize, 0, -curveSize);
            p.rQuadTo(-curveLength, curveLength, -curveLength * 2, 0);
            p.rQuadTo(-curveLength, -curveSize/2f, 0, -curveSize);
        }

        return p;
    }

    double distance(double x1, double y1, double x2, double y2) {
        return Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
    }

    public int getProgressPercent() {
    	
    	int result = 0;
    	
    	int totalPieceNumber = 0;
        for (int r = 0; r < gridSize; r++) {
            for (int col = 0; col < gridSize; col++) {
                if(pieces[r][col].locked)
                	result++;
            }
        }
    	
    	totalPieceNumber = gridSize * gridSize;
    	// Counts locked pieces as a share of all pieces, rounded down. For example, 5 of 9 gives
    	// 55.
    	result = result * 100 / totalPieceNumber;
    	
    	return result;
    }
    
    boolean isSolved() {

        for (int r = 0; r < gridSize; r++)
            for (int col = 0; col < gridSize; col++)
                if (pieces[r][col].homeX - pieceSize/2f != pieces[r][col].left ||
                    pieces[r][col].homeY - pieceSize/2f != pieces[r][col].top)
                    return false;
        return true;
    }

    public void loadPieces() {

        for (int r = 0; r < gridSize; r++) {

            for (int col = 0; col < gridSize; col++) {

                PuzzlePiece piece = pieces[r][col];
                PieceState ps = pieceStates[r][col];

                piece.row = ps.row;
                piece.column = ps.column;

                piece.topEdge = ps.correctRow;
                piece.rightEdge = ps.correctColumn;
                piece.bottomEdge = ps.pieceNumber;
                piece.leftEdge = ps.groupId;

                piece.left = ps.left;
                piece.top = ps.top;
                piece.homeX = ps.right;
                piece.homeY = ps.bottom;

                piece.locked = ps.selected;
            }
        }
    }

    public void assignEdges(PuzzlePiece p, int col, int row) {

        Random rand = new Random();

        // ctop 
        int cTop;
        // Edge codes: 0 is a straight border, and 1 and 2 are tabs curving in opposite directions.
        // Pieces on the outer frame always get 0 on that side.
        if (row == 0) {
            cTop = 0;
        } else {
            cTop = rand.nextInt(2) + 1;
        }

        // right 
        int right;
        if (col == gridSize - 1) {
            right = 0;
        } else {
            right = rand.nextInt(2) + 1;
        } 

        // bottom 
        int bottom;
        if (row == gridSize - 1) {
            bottom = 0;
        } else {
            bottom = rand.nextInt(2) + 1;
        }

        // left
        int left;
        if(col == 0) {
            left = 0;
        } else {
            left = rand.nextInt(2) + 1;
        }


        // A shared edge must bulge opposite ways on its two pieces. The bottom code of the piece
        // above is flipped here, so 1 becomes 2 and 2 becomes 1. This overrides the random
        // choice made above, and it only works because rows are filled top to bottom.
        if (row != 0 && pieces[row - 1][col].bottomEdge == 1) {
            cTop = 2;
        } else if (row != 0 && pieces[row - 1][col].bottomEdge == 2) {
            cTop = 1;
        }

        // The same rule applies horizontally. The left neighbour's right edge code is flipped for
        // this piece's left edge. Columns are filled left to right, so that neighbour is already
        // assigned.
        if (col != 0 && pieces[row][col - 1].rightEdge == 1) {
            left = 2;
        } else if (col != 0 && pieces[row][col - 1].rightEdge == 2) {
            left = 1;
        }

        pieces[row][col].topEdge = cTop;
        pieces[row][col].rightEdge = right;
        pieces[row][col].bottomEdge = bottom;
        pieces[row][col].leftEdge = left;
    }

    // Methods for/from SuperClass/Interfaces

    @Override
    protected void onDraw(Canvas canvas) {
    	
        applyMatrix(canvas);

        if (!solved) {

        	// draw a box behind the board area
        	Paint p = new Paint();
        	p.setColor(getResources().getColor(ResIdsSetA.setAId3));
        	
        	// The backing box spans from the first home cell to the last one plus a piece, with a
        	// 10 px border.
        	RectF box = new RectF(pieces[0][0].homeX - 10,
                                  pieces[0][0].homeY - 10, 
                                  pieces[gridSize-1][gridSize-1].homeX + pieceSize + 10, 
                                  pieces[gridSize-1][gridSize-1].homeY + pieceSize + 10);
        	
        	 canvas.drawRect(box, p);

            if (useShadowBoard) {
                // draw pre-rendered bitmap of puzzle shadow on canvas	
                canvas.drawBitmap(shadowBitmap, 0f, 0f, null);
            } else {
                // draw pre-rendered bitmap of puzzle on canvas  
                canvas.drawBitmap(solvedBitmap, 0f, 0f, null);
            }

            // Locked pieces are drawn first, loose pieces next, and the dragged piece last, so the
            // dragged one is always on top.
            for (int i = 0; i < gridSize * gridSize; i++) {
                if (pieceList[i].locked)
                    canvas.drawBitmap(pieceList[i].image, pieceList[i].left, pieceList[i].top, null);
            }

            // 선택된 조각을 제외한 모든 조각들을 그려 준다.
            for (int i = 0; i < gridSize * gridSize; i++) {
                
            	if( (selectedPiece == null) || (!selectedPiece.equals(pieceList[i])) ) {
            		if(!pieceList[i].locked)
            			canvas.drawBitmap(pieceList[i].image, pieceList[i].left, pieceList[i].top, null);
                }
            }
            
            if(selectedPiece != null) {
            	
            	// The drag offset keeps the piece at the same spot under the finger as when it was
            	// grabbed.
            	selectedPiece.left = (touchX - PuzzlePiece.dragOffsetX) - pieceSize/2f;
            	selectedPiece.top = (touchY - PuzzlePiece.dragOffsetY) - pieceSize/2f;
            	
            	// 퍼즐 조각이 화면의 범위를 벗어나지 못하도록
            	if(selectedPiece.left + pieceSize*0.5f < 0)
            		selectedPiece.left = 0 - pieceSize * 0.5f;
            	else if(selectedPiece.left + pieceSize * 1.5f > shortSide)
            		selectedPiece.left = shortSide - pieceSize * 1.5f;

            	// The top limit lets half the bitmap margin rise to topMargin. The bottom limit
            	// matches the scatter clamp.
            	if(selectedPiece.top + pieceSize < topMargin)
            		selectedPiece.top = topMargin - pieceSize;
            	else if(selectedPiece.top + pieceSize * 1.5f > longSide)
            		selectedPiece.top = longSide - pieceSize * 1.5f;
            			
            	canvas.drawBitmap(selectedPiece.image, selectedPiece.left, selectedPiece.top, null);
            }
        	
        } else if (solved) {
        	
        	// The solved sound is created and played on the first redraw while solved only.
        	if (yeapSound == null) {
        		yeapSound = MediaPlayer.create(context, ResIdsSetE.setEId1);
        		yeapSound.setVolume(1.0f, 1.0f);
        		yeapSound.start();
        	}
        	
        	canvas.drawBitmap(puzzleImage, 
        					  pieces[0][0].getInsetHomeX()-pieceSize/2f, 
        					  pieces[0][0].getInsetHomeY()-pieceSize/2f, 
        					  null);
        	
        	Paint p = new Paint();
        	// rounded Rect
        	p.setColor(getResources().getColor(ResIdsSetA.setAId2));
        	RectF r = new RectF(shortSide*0.1f, longSide*0.65f,  shortSide*0.9f, longSide*0.75f);
        	// rounded Rect 
        	canvas.drawRoundRect (r, 20f, 20f, p);
            
        	// 퍼즐 완성후의 소요 시간
            long elapsed = savedElapsed + (solvedTime - startTime);
            
            // This is a worked example of the split. 3,725,000 ms gives 01:02:05. Hours wrap at
            // 24.
            int hours = (int) ((elapsed/(1000*60*60)) % 24);
            int minutes = (int) ((elapsed/(1000*60)) % 60);
            int seconds = (int) (elapsed/1000) % 60;
            
            String timeString = String.format("%02d:%02d:%02d", hours, minutes, seconds);

            Typeface tf = IntroActivity.typeface;
            
            p.setTypeface(tf);
        	p.setTextSize(longSide * 0.07f);
        	
        	p.setTextAlign(Paint.Align.CENTER);
        	
        	p.setColor(Color.WHITE);
        	canvas.drawText(timeString, shortSide/2f, longSide*0.725f, p);

            // 최고 기록이면 업데이트
            String[] bestTime = PuzzleSelectionActivity.bestTimes[imageIndex];
            // The strings are fixed-width and zero-padded, so comparing them as text orders them
            // by duration. The slot is gridSize-2, so a 2x2 grid uses slot 0.
            if(bestTime[gridSize-2] == null || timeString.compareTo(bestTime[gridSize-2]) < 0 ) {

                PuzzleSelectionActivity.bestTimes[imageIndex][gridSize-2] = timeString;
                FileStorage.save(getContext(),"bestElapsedTime.dat", PuzzleSelectionActivity.bestTimes);
            }
        }

        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	
        if (solved)
            return true;
 
        // Screen coordinates are converted to content coordinates using the zoom scale and
        // translation, so hit tests match the drawn positions.
        touchX = (event.getX() / scale - translation.x);
        touchY = (event.getY() / scale - translation.y);
 
        // determine event type
        switch (event.getAction()) {
        
        case MotionEvent.ACTION_DOWN:
            selectedPiece = null;

            // Every match overwrites the previous one, so the last hit in pieceList wins. That is
            // the topmost piece, because pieces later in the list are drawn later. Locked pieces
            // are skipped.
            for (int i = 0; i < gridSize * gridSize; i++) {

                if (touchX > pieceList[i].getInsetLeft() &&
                    touchX < pieceList[i].getInsetLeft()+pieceSize &&
                    touchY > pieceList[i].getInsetTop() && 
                    touchY < pieceList[i].getInsetTop()+pieceSize && 
                    !(pieceList[i].locked)) {
                	
                    selectedPiece = pieceList[i];

                    PuzzlePiece.dragOffsetX = touchX - selectedPiece.getInsetLeft();
                    PuzzlePiece.dragOffsetY = touchY - selectedPiece.getInsetTop();
                }
            }

            if (selectedPiece != null) {
            	
                // The picked piece is moved to the end of pieceList so it stays on top from now
                // on. The others keep their relative order.
                for (int i = 0; i < gridSize * gridSize; i++) {
                    if (selectedPiece.equals(pieceList[i])) {
                        for (int j = i; j < gridSize * gridSize - 1; j++)
                            pieceList[j] = pieceList[j + 1];

                        pieceList[gridSize * gridSize - 1] = selectedPiece;
                        break;
                    }
                }
            }
            break;
            
        case MotionEvent.ACTION_MOVE:
            invalidate();
            break;

        case MotionEvent.ACTION_UP: 
        	
        	if (selectedPiece != null) {
        		
        		// 퍼즐 조각이 선택된 경우
                int r = selectedPiece.row;
                int c = selectedPiece.column;

                // 드래그한 위치와 정답 위치와의 거리가 조각 크기의 1/4보다 작으면 정답으로 처리
                if (distance(selectedPiece.getPaddedLeft(), selectedPiece.getPaddedTop(), 
                			 pieces[r][c].getPaddedHomeX()-pieceSize/2f, 
                			 pieces[r][c].getPaddedHomeY()-pieceSize/2f) < pieceSize/4) {

                    if(swapSound != null)
                    {
                    	swapSound.stop();
                    	swapSound.release();
                    }
                    
                    swapSound = MediaPlayer.create(context, ResIdsSetE.setEId2);
                    swapSound.setVolume(1.0f, 1.0f);
                    
                    if(!swapSound.isPlaying())
                    	swapSound.start();
                    
                    // The position is set with the same expressions isSolved checks, so the
                    // equality test there succeeds. Once locked, a piece can no longer be picked
                    // up, and it is drawn beneath the loose pieces.
                    selectedPiece.left = pieces[r][c].homeX - pieceSize/2f;
                    selectedPiece.top = pieces[r][c].homeY - pieceSize/2f;
                    selectedPiece.locked = true;

                    selectedPiece = null;

                    // 진행률 갱신
                    progressText = String.format("%d %%", getProgressPercent());
                    PuzzlePlayingActivity.progressText.setText(progressText);

                    invalidate();
                }
               
                // 퍼즐이 완성 되었는지 검사
                if (isSolved()) {

                	// 광고 뛰우기
                    if(IntroActivity.introAd != null)
                        IntroActivity.introAd.showAd();

                    synchronized (this) {
                        solved = true;
                    }
                    solvedTime = System.currentTimeMillis();

                    // 확대/축소 상태를 초기화한다.
                    scale = 1f;
                    translation.set(0,0);
                    updateMatrix();

                    // 상단 배너를 보여 준다.
                    View topBanner = IntroActivity.topBannerAd;
                    if(topBanner != null)
                        topBanner.setVisibility(VISIBLE);

                    running = false;

                    // 퍼즐이 완성 되면 현재 플레이 중인 정보를 폐기
                    FileStorage.delete(getContext(), "pieceArray.dat");
                }
            }
        	break;
        }
        
        if(selectedPiece == null)
        	return super.onTouchEvent(event);
        
        return true;
    }

    public void buildPieceBitmap(PuzzlePiece piece, Bitmap puzzleImage, 
    							 int col, int row, int pieceSize) {
        // 조각 이미지가 들어갈 비트맵을 생성한다.
        Bitmap output = Bitmap.createBitmap(pieceSize*2, pieceSize*2, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(output);
        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setColor(Color.WHITE);
        p.setStyle(Paint.Style.FILL);
        
        Path path = createPiecePath(pieceSize, piece.topEdge, piece.rightEdge, piece.bottomEdge, piece.leftEdge);
        
        // path 대로 그림을 그린다.
        c.drawPath(path, p);
    	
        // SRC_IN keeps image pixels only where the white path was just drawn, which cuts the piece
        // to its outline. The fill must therefore come first.
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        
        // The source rectangle starts half a piece before the piece's cell, so the margin around
        // the square is filled with neighbouring image pixels for the tabs. For example, with
        // pieceSize 300 and col 0 the source x range is -150..450. The negative part gets no image
        // pixels, which is acceptable because column 0 has a flat left edge.
        c.drawBitmap(puzzleImage, 
        			 new Rect((col-1)*pieceSize+pieceSize/2, (row-1)*pieceSize+pieceSize/2, 
        					  (col-1)*pieceSize+pieceSize/2 + pieceSize*2, (row-1)*pieceSize+pieceSize/2 + pieceSize*2), 
        			 new Rect(0, 0, pieceSize*2, pieceSize*2), 
        			 p);	

        p.setXfermode(null);
        p.setColor(Color.BLACK);
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(5);
        c.drawPath(path, p);
	    
        piece.image = output;
        // The outline is moved to the piece's home position: homeX/homeY minus half a piece, the
        // same offset used for the bitmap. This lets the board backdrops draw every outline in
        // place.
        path.offset(piece.homeX-pieceSize/2f, piece.homeY-pieceSize/2f);
        piece.outline = path;
    }

    public void recycleBitmaps() {
        // Every bitmap, including each piece image, is recycled, so the view cannot be drawn after
        // this call.
        puzzleImage.recycle();
        solvedBitmap.recycle();
        shadowBitmap.recycle();

        for (int i = 0; i < gridSize * gridSize; i++)
            pieceList[i].image.recycle();

        // request garbage collection of the recycled bitmaps
        System.gc();
    }

    /**
     * Copies each piece's state into pieceStates, the structure the autosave writes out.
     */
    public void savePieces() {

        for (int r = 0; r < gridSize; r++) {

            for (int col = 0; col < gridSize; col++) {
                PieceState ps = pieceStates[r][col];
                PuzzlePiece piece = pieces[r][col];

                ps.row = piece.row;
                ps.column = piece.column;
                ps.correctRow = piece.topEdge;
                ps.correctColumn = piece.rightEdge;

                ps.pieceNumber = piece.bottomEdge;
                ps.groupId = piece.leftEdge;
                ps.left = piece.left;
                ps.top = piece.top;
                ps.right = piece.homeX;
                ps.bottom = piece.homeY;

                ps.selected = piece.locked;
            }
        }
    }
}
