/*
 * Wraps one libGDX AssetManager in a process-wide singleton and decides each asset's type and
 * loader from its path alone. The calls must come in order: loadForLoading() blocks until the
 * atlas, fonts and loading skeleton are in and caches the first three in fields; loadRest() only
 * queues; updateLoadingProcess() advances the queue a step; init() may run only once that queue is
 * done, since it reads the music straight from the manager. Skeletons and particle effects both
 * take their images from the one atlas, which the manager treats as their dependency and loads
 * before them.
 */
package com.obtavan.puzzle.prison.bank.steal.money.fun.util;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.BitmapFontLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.ParticleEffectLoader;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.esotericsoftware.spine.SkeletonBinary;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.attachments.AtlasAttachmentLoader;

/**
 * Every image, font, skeleton, particle effect and sound of the game, on one AssetManager. The
 * loading screen's own assets are loaded at once by loadForLoading(); loadRest() queues the rest,
 * which updateLoadingProcess() loads a step per frame. An asset asked for before it is loaded (a
 * story clip named in levels.txt, say) is loaded on the spot.
 */
public class Assets {
    /**
     * Built when the class loads, but the constructor only registers a loader, so nothing is read
     * from disk until loadForLoading().
     */
    public static final Assets singleton = new Assets();

    /**
     * The only atlas this class loads; skeleton attachments, particle emitters and
     * getTextureRegion() all look their images up in it.
     */
    private static final String ATLAS = "atlas/game.atlas";
    private static final String FONT_LETTERS = "fonts/letters.fnt";
    private static final String FONT_SENTENCES = "fonts/sentences.fnt";
    private static final String SPINE_LOADING = "spine/loading/loading.json";
    private static final String BG_MUSIC = "sound/bg_music.ogg";

    /**
     * Queued by loadRest(); load(String) picks the loader from the extension, so each path here
     * must end in .skel or .json.
     */
    private static final String[] SKELETONS = {
            "spine/episode/lock.skel",
            "spine/eraser/cachu.skel",
            "spine/level_up/caidai2.skel",
            "spine/level_up/jiesuan2.skel",
            "spine/money/jinbi_fly.skel",
            "spine/plots/Newstory.skel",
            "spine/plots/begain.skel",
            "spine/plots/choice.skel",
            "spine/plots/jianyu.skel",
            "spine/plots/map.skel",
            "spine/plots/wadong.skel",
            "spine/prize_wheel/3.skel",
            "spine/prize_wheel/rainbow.skel",
            "spine/ready/daily.skel",
            "spine/seven/7.skel",
            "spine/slot_machine/slot.skel",
            "spine/slot_machine/zi.skel",
            "spine/star/star.skel",
            "spine/tool/daoju.skel",
            "spine/wallet/money.skel",
    };

    /**
     * These paths have no extension, so load(String) queues each as a ParticleEffect.
     */
    private static final String[] PARTICLES = {
            "particle/level_up/c3",
    };

    /**
     * Loaded as Sound, which libGDX keeps decoded in memory, unlike the streamed Music of
     * BG_MUSIC.
     */
    private static final String[] SOUNDS = {
            "sound/Btn_2.ogg",
            "sound/Eraser.ogg",
            "sound/Error.ogg",
            "sound/Get_Coin.ogg",
            "sound/Hint.ogg",
            "sound/Right.ogg",
            "sound/Slot_Spin-02.ogg",
            "sound/Slot_Stop.ogg",
            "sound/Spin.ogg",
            "sound/Stop.ogg",
            "sound/Tag.ogg",
            "sound/link_right.ogg",
            "sound/link_wrong.ogg",
    };

    /**
     * The no-argument constructor resolves paths as internal files.
     */
    private AssetManager manager = new AssetManager();
    /**
     * These three stay null until loadForLoading() finishes, so getTextureRegion(), getNinePatch()
     * and the font getters must not run before it.
     */
    private TextureAtlas atlas;
    private BitmapFont letterFont;
    private BitmapFont sentenceFont;
    /**
     * Set by init(); playBGMusic() and stopBGMusic() need init() to have run.
     */
    private Music bgMusic;

    private Assets() {
        // libGDX ships no loader for Spine's SkeletonData, so this must be registered before any
        // skeleton is queued, SPINE_LOADING included.
        manager.setLoader(SkeletonData.class, new SkeletonDataLoader(manager.getFileHandleResolver()));
    }

    /**
     * Loads, before the loading stage is built, what it draws: the atlas, the fonts and the
     * loading skeleton.
     */
    public void loadForLoading() {
        BitmapFontLoader.BitmapFontParameter fontParameter = new BitmapFontLoader.BitmapFontParameter();
        // Mipmaps with trilinear minification keep the glyphs smooth when labels scale them well
        // below their drawn size; both fonts share this one parameter object.
        fontParameter.genMipMaps = true;
        fontParameter.minFilter = Texture.TextureFilter.MipMapLinearLinear;
        fontParameter.magFilter = Texture.TextureFilter.Linear;

        // The loading skeleton also names this atlas as a dependency, but the manager loads a path
        // only once, so both share the same atlas.
        manager.load(ATLAS, TextureAtlas.class);
        manager.load(FONT_LETTERS, BitmapFont.class, fontParameter);
        manager.load(FONT_SENTENCES, BitmapFont.class, fontParameter);
        manager.load(SPINE_LOADING, SkeletonData.class);
        // Blocks this thread until all four are loaded, so the get() calls below cannot fail on an
        // unloaded asset.
        manager.finishLoading();

        atlas = manager.get(ATLAS);
        letterFont = manager.get(FONT_LETTERS);
        sentenceFont = manager.get(FONT_SENTENCES);
    }

    /**
     * Queues everything else; the loading screen then calls updateLoadingProcess() every frame.
     */
    public void loadRest() {
        // Only queues; nothing is loaded until update() runs, so this returns at once.
        for (String path : SKELETONS) {
            load(path);
        }
        for (String path : PARTICLES) {
            load(path);
        }
        for (String path : SOUNDS) {
            load(path);
        }
        // Queued as streamed Music; init() fetches it by this same path.
        manager.load(BG_MUSIC, Music.class);
    }

    public void updateLoadingProcess() {
        // Loads one slice of the queue and returns; its boolean result is not used, so progress is
        // read through getLoadingProgress().
        manager.update();
    }

    /**
     * 1 once nothing is queued.
     */
    public float getLoadingProgress() {
        return manager.getProgress();
    }

    /**
     * Called once the rest is loaded, before the other screens are built.
     */
    public void init() {
        // AssetManager.get throws if the asset is not loaded yet, so this must follow a finished
        // queue.
        bgMusic = manager.get(BG_MUSIC);
        // Set once here, so every later playBGMusic() loops the track.
        bgMusic.setLooping(true);
    }

    public TextureRegion getTextureRegion(String name) {
        TextureRegion region = atlas.findRegion(name);
        // findRegion gives null for an unknown name; throwing here names the missing region
        // instead of failing later on a null.
        if (region == null) {
            throw new GdxRuntimeException("No region \"" + name + "\" in " + ATLAS);
        }
        return region;
    }

    /**
     * The region as a nine-patch, split as the atlas says.
     */
    public NinePatch getNinePatch(String name) {
        // createPatch builds a new NinePatch on each call, so one caller may tint or size its
        // patch without touching another's.
        return atlas.createPatch(name);
    }

    public BitmapFont getLetterFont() {
        return letterFont;
    }

    public BitmapFont getSentenceFont() {
        return sentenceFont;
    }

    /**
     * The SkeletonData of a ".skel" or ".json" path, the Sound of an ".ogg" path, or the
     * ParticleEffect of any other path.
     */
    public Object getAsset(String path) {
        // An asset not yet in the manager is queued and loaded at once, blocking, instead of
        // waiting its turn in the queue; finishLoadingAsset also brings in its dependencies, such
        // as the atlas for a skeleton.
        if (!manager.isLoaded(path)) {
            load(path);
            manager.finishLoadingAsset(path);
        }
        // Untyped: callers cast the result, and the cast must match the type load() chose from the
        // extension.
        return manager.get(path);
    }

    public void playSound(String path) {
        // Read on every call, so switching sound off takes effect on the next sound; the first
        // play of an unloaded sound loads it on the spot through getAsset().
        if (GamePreferences.singleton.isSoundOn()) {
            ((Sound) getAsset(path)).play();
        }
    }

    public void playBGMusic() {
        if (GamePreferences.singleton.isMusicOn()) {
            // Checked at each call, so turning music on later needs another playBGMusic().
            bgMusic.play();
        }
    }

    public void stopBGMusic() {
        // Stops whatever the preference says; a later play() starts the track from the beginning.
        bgMusic.stop();
    }

    /**
     * Queues one asset, its type told by its path.
     */
    private void load(String path) {
        // "spine/star/star.skel" takes this branch, "sound/Hint.ogg" the next, and
        // "particle/level_up/c3" falls to the last.
        if (path.endsWith(".skel") || path.endsWith(".json")) {
            manager.load(path, SkeletonData.class);
        } else if (path.endsWith(".ogg")) {
            manager.load(path, Sound.class);
        } else {
            // The emitters' images are regions of the game atlas.
            ParticleEffectLoader.ParticleEffectParameter parameter = new ParticleEffectLoader.ParticleEffectParameter();
            // With atlasFile set, the loader names ATLAS as a dependency and finds each emitter's
            // image in it by name.
            parameter.atlasFile = ATLAS;
            manager.load(path, ParticleEffect.class, parameter);
        }
    }

    /**
     * Reads ".skel" files with SkeletonBinary and ".json" files with SkeletonJson. Attachments
     * are looked up in the game atlas.
     */
    private static class SkeletonDataLoader extends SynchronousAssetLoader<SkeletonData, AssetLoaderParameters<SkeletonData>> {
        private SkeletonDataLoader(FileHandleResolver resolver) {
            super(resolver);
        }

        @Override
        public SkeletonData load(AssetManager assetManager, String fileName, FileHandle file, AssetLoaderParameters<SkeletonData> parameter) {
            // The atlas is already loaded when this runs, because getDependencies() names it, so
            // get() does not throw.
            AtlasAttachmentLoader attachmentLoader = new AtlasAttachmentLoader(assetManager.get(ATLAS, TextureAtlas.class));
            // fileName is the path as queued, so anything not ending in .skel, a .json path for
            // one, is read as JSON.
            if (fileName.endsWith(".skel")) {
                return new SkeletonBinary(attachmentLoader).readSkeletonData(file);
            }
            return new SkeletonJson(attachmentLoader).readSkeletonData(file);
        }

        @Override
        public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, AssetLoaderParameters<SkeletonData> parameter) {
            Array<AssetDescriptor> dependencies = new Array<>();
            // The same path and type as the atlas queued elsewhere, so every skeleton resolves to
            // that one loaded atlas.
            dependencies.add(new AssetDescriptor<>(ATLAS, TextureAtlas.class));
            return dependencies;
        }
    }
}
