/*
 * Keeps the corner points of the thicket border as x/y pairs in two static maps, one keyed by y
 * and one by x, and uses them to build, update and check the closed border outline.
 * getFirstBorderUserAssets fills both maps from the user data and walks the outline point to point
 * with getNextUserExpansionPoint, placing border assets along each edge and registering them with
 * the renderer. afterExpansion swaps the points covered by an expanded tile group for its new
 * corners and keeps only points whose row and column hold an even count. It then re-walks the
 * whole outline in checkValidExpansionPoints and reports the change to the server. The maps, the
 * visited flags and the border asset id counter are shared static state, so the maps must be
 * filled before any walk or update, and the dispose methods empty them again.
 */
package com.draviria.animaltown.user;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.UserAssetRenderer;
import com.draviria.animaltown.actors.BorderActor;
import com.draviria.animaltown.actors.CloudAssetActor;
import com.draviria.animaltown.actors.SecondBorderActor;
import com.draviria.animaltown.actors.StaticBorderActor;
import com.draviria.animaltown.actors.TileActor;
import com.draviria.animaltown.backend.ServerApi;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.GameParameter;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.location.GameLocation;
import com.draviria.backend.ServerAction;
import com.draviria.core.assets.AssetConfig;
import com.draviria.core.assets.utils.StringUtils;
import com.draviria.core.config.CoreConfig;
import com.draviria.crashreport.AndroidCustomLogger;
import com.draviria.crashreport.LogEventType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * An expansion point (iso x, iso y) on the corner of the thicket border. The static maps index all expansion points by their x and y values. Border assets are built between two expansion points; the next point is found with getNextUserExpansionPoint until it returns null.
 */
public class UserExpansion
{

    public static final int EXPANSION_SIZE = 2;
    /**
     * Points grouped by their y value; each list holds the points on one horizontal line and is
     * used to find a point's neighbours along that line. It is kept in step with the x map by
     * addToUserExpansionPositionMap and removeFromUserExpansionPositionMap, and lists emptied by
     * removals stay in the map under their key.
     */
    public static Map<Short /*y value*/, List<UserExpansion>> userExpansionYPositionMap = new HashMap<Short, List<UserExpansion>>();
    /**
     * Points grouped by their x value, the vertical counterpart of the y map;
     * existsInUserExpansion, debugThings, the validation walk and the snapshot sent by
     * afterExpansion read only this map.
     */
    public static Map<Short /*x value*/, List<UserExpansion>> userExpansionXPositionMap = new HashMap<Short, List<UserExpansion>>();
    private static Comparator<UserExpansion> yPositionComparator = new YPositionComparator();
    private static Comparator<UserExpansion> xPositionComparator = new XPositionComparator();
    /**
     * Next id for a generated border asset, starting at (client user id + 1) * 1,000,000, so user
     * id 7 starts at 8,000,000; each border piece takes the current value and then raises it.
     */
    private static long borderUserAssetIdCounter = ((Long.parseLong(User.getClientSideUserId()) + 1)) * 1000000;
    /**
     * Saved copy written by storeBorderUserAssetIdCounter and copied back by
     * restoreBorderUserAssetIdCounter.
     */
    private static long copyOfBorderUserAssetIdCounter = borderUserAssetIdCounter;
    private static Random random = new Random();
    /**
     * Run length left for the snow and dorado static border pattern; it is static, so a run
     * carries over from one edge and one call to the next.
     */
    public static int countforStaticBorder = 0;
    /**
     * Point count worked out by debugThings for display; it is set nowhere else in this class.
     */
    public static int numberOfExpansionPoints = 0;
    public short x;
    public short y;

    /**
     * Name of the location the point belongs to; only the three-argument constructor sets it, and
     * like the flags below it is transient, so serializers that honour the modifier leave it out.
     */
    public transient String location;
    /**
     * Set while a walk passes a point so getNextUserExpansionPoint does not lead back to it;
     * checkValidExpansionPoints clears it on every point before its own walk.
     */
    public transient boolean visited         = false;
    public transient boolean deleteable      = true;

    public UserExpansion(short x, short y)
    {
        this.x = x;
        this.y = y;
    }

    /**
     * Same as the two-argument constructor but also records the location name, so pvpHomeLocation
     * must not be null.
     */
    public UserExpansion(short x, short y, GameLocation pvpHomeLocation)
    {

        this.x = x;
        this.y = y;
        this.location = pvpHomeLocation.getName();
    }

    /**
     * Based on the x and y
     */
    @Override
    public int hashCode()
    {
        // Mixes x and y only, so points with the same coordinates share a hash whatever their
        // location; for (3,5) it gives 31 * (31 + 3) + 5 = 1059.
        final int prime = 31;
        int result = 1;
        result = prime * result + x;
        result = prime * result + y;

        return result;
    }

    /**
     * Based on the x and y
     */
    @Override
    public boolean equals(Object obj)
    {
        // Equality ignores location and the transient flags, which lets the contains and remove
        // calls on the map lists match a freshly built point against a stored one with the same
        // coordinates.
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        UserExpansion other = (UserExpansion) obj;
        if (x != other.x)
            return false;
        if (y != other.y)
            return false;
        return true;
    }

    public static void resetThicket()
    {
        // Asks the server to reset the user's expansion for the current location, sending the
        // location name in lower case; both callers start the exit thread right after.
        ServerApi.takeResetExpansionAction(ServerAction.RESET_USER_EXPANSION, true, StringUtils.toLowerCase(Config.CURRENT_LOCATION.name()));
    }

    /**
     * This method populates the userExpansionMap and returns a list of borderuserassets that has been supposedly placed in each expansion point.
     * 
     * @return
     */

    public static List<UserAsset> getFirstBorderUserAssets()
    {
        // Works on a copy of the user data array, so removing walked points below leaves
        // User.userDataWrapper.userExpansions untouched.
        List<UserExpansion> userExpnPoints = new ArrayList<UserExpansion>(Arrays.asList(User.userDataWrapper.userExpansions));
        List<UserExpansion> duplicateUserExpansion = new ArrayList<UserExpansion>();

        String tempDebugStr = "";
        for (UserExpansion userExpansion : userExpnPoints)
        {
            tempDebugStr += (int) userExpansion.x + "," + (int) userExpansion.y + ":";

            // Fills both maps; a true result means the coordinates were already present, and each
            // repeated point is noted once.
            boolean alreadyExists = addToUserExpansionPositionMap(userExpansion);
            if (alreadyExists && !duplicateUserExpansion.contains(userExpansion)) duplicateUserExpansion.add(userExpansion);
        }

        if (duplicateUserExpansion.size() > 0)
        {
            // removeAll drops every copy of each duplicated point and addAll puts one back at the
            // end, so for A, B, A, C the list becomes B, C, A and a duplicate is not the first
            // start point.
            userExpnPoints.removeAll(duplicateUserExpansion);
            userExpnPoints.addAll(duplicateUserExpansion);
        }
        List<UserAsset> firstBorderUserAssets = new ArrayList<UserAsset>();
        /**
         * Each pass walks from the first remaining point along the border, removing the visited points, until no next point is found.
         */

        // This is added to prevent any loop when two points are connected bit far away.
        int p = 0;

        // A closed outline needs at least four corners, so the walk stops once three or fewer
        // points remain; each pass of this loop walks one closed loop of points.
        while (userExpnPoints.size() > 3)
        {
            // p counts rounds of both loops together and past 2000 both stop. A start point whose
            // first lookup fails or gives null is never removed, and only this cap ends the outer
            // loop then.
            if (++p > 2000) break;

            List<UserExpansion> bkupUserExpansionPoints = new ArrayList<UserExpansion>(userExpnPoints);
            // The walk starts at the first remaining point; bkupUserExpansionPoints keeps it
            // reachable after it is removed from userExpnPoints.
            UserExpansion currentExpansionPoint = bkupUserExpansionPoints.get(0);
            UserExpansion nextExpansionPoint = null;
            try
            {
                // A failed first lookup is ignored and leaves nextExpansionPoint null, so this
                // pass places nothing and removes nothing.
                nextExpansionPoint = currentExpansionPoint.getNextUserExpansionPoint();
            }
            catch (Exception e)
            {

            }

            List<UserAsset> borderUserAsset = new ArrayList<UserAsset>();

            while (nextExpansionPoint != null)
            {
                if (++p > 2000) break;
                // Places the border pieces for the edge from the current point to its partner
                // before moving on.
                borderUserAsset.addAll(createFirstBorderAssetBetweenTwoUserExpansionPoints(currentExpansionPoint, nextExpansionPoint));
                currentExpansionPoint.visited = true;
                // Removing each walked point from the list is what lets the outer loop end.
                userExpnPoints.remove(currentExpansionPoint);
                currentExpansionPoint = nextExpansionPoint;
                try
                {
                    nextExpansionPoint = currentExpansionPoint.getNextUserExpansionPoint();
                }
                catch (Exception e)
                {
                    // A failed lookup pairs the point with itself, so the next round places a
                    // piece on that single point and asks it again; p bounds how often this
                    // repeats.
                    nextExpansionPoint = currentExpansionPoint;
                }

                if (nextExpansionPoint != null)
                {
                    // The first step marks the start point visited; clearing it again while the
                    // walk goes on lets the last point choose it as its partner and close the
                    // loop. From there both of its partners are visited, getNextUserExpansionPoint
                    // returns null and the pass ends.
                    bkupUserExpansionPoints.get(0).visited = false;
                }
            }

            // Pieces are appended pass by pass in walk order.
            firstBorderUserAssets.addAll(borderUserAsset);
        }

        // Reaching the cap is logged as an inconsistent border.
        if(p > 2000)
        	AndroidCustomLogger.getInstance().handleException(new UserExpansionException("Loop exceded 2000 count"), LogEventType.INCONSISTENT_BORDER_ERROR);
        
        // When the game parameter allows it, hitting the cap also asks the server to reset the
        // thicket and starts the exit thread; the assets built so far are still returned.
        if (GameParameter.resetNewExpansionThicket && p > 2000)
        {
            resetThicket();
            
            KiwiGame.startExitThread();
        	
        }

        return firstBorderUserAssets;

    }

    /**
     * Adds the given expansion point to both position maps; returns true if it was already present
     * 
     * @param userExpansion
     */
    private static boolean addToUserExpansionPositionMap(UserExpansion userExpansion)
    {
        // The y map is checked first: if the point is already on its row, true is returned before
        // the x map is touched.
        List<UserExpansion> uEList = userExpansionYPositionMap.get(userExpansion.y);

        if (uEList == null)
        {
            uEList = new ArrayList<UserExpansion>();
            userExpansionYPositionMap.put(userExpansion.y, uEList);
        }
        if (!uEList.contains(userExpansion))
        {
            uEList.add(userExpansion);
        }
        else
        {
            return true;
        }

        // Reached only for a new row entry; a point already present in the x map still returns
        // true, and stays added to the y map.
        uEList = userExpansionXPositionMap.get(userExpansion.x);

        if (uEList == null)
        {
            uEList = new ArrayList<UserExpansion>();
            userExpansionXPositionMap.put(userExpansion.x, uEList);
        }
        if (!uEList.contains(userExpansion))
        {
            uEList.add(userExpansion);
        }
        else
        {
            return true;
        }
        // False only when the point was new to both maps.
        return false;
    }

    /**
     * Removes the given expansion point from both position maps
     * 
     * @param userExpansion
     * @param socialUserExpansion
     */
    private static void removeFromUserExpansionPositionMap(UserExpansion userExpansion, boolean socialUserExpansion)
    {

        // Missing keys are skipped; the list is put back under the same key, so an emptied list
        // keeps its key in the map.
        List<UserExpansion> uEList = userExpansionYPositionMap.get(userExpansion.y);

        if (uEList != null)
        {
            uEList.remove(userExpansion);
            userExpansionYPositionMap.put(userExpansion.y, uEList);
        }

        uEList = userExpansionXPositionMap.get(userExpansion.x);

        if (uEList != null)
        {
            uEList.remove(userExpansion);
            userExpansionXPositionMap.put(userExpansion.x, uEList);
        }

        if (Config.USE_USER_EXPANSION)
        {
            boolean socialUserExpansionStatus = Config.DEBUG_USER_EXPANSION;
        }
    }

    /**
     * Finds out an unvisited expansion point on the opposite side and returns it. Returns null when exactly two sides lead to visited points, otherwise throws.
     */

    private UserExpansion getNextUserExpansionPoint() throws Exception
    {

        // Sorts the other points on this point's column into higher and lower y and those on its
        // row into higher and lower x; the point itself lands in neither because equal coordinates
        // are skipped.
        List<UserExpansion> greaterYPoints = new ArrayList<UserExpansion>();
        List<UserExpansion> lesserYPoints = new ArrayList<UserExpansion>();
        List<UserExpansion> greaterXPoints = new ArrayList<UserExpansion>();
        List<UserExpansion> lesserXPoints = new ArrayList<UserExpansion>();

        int numberOfWalledSides = 0;

        // The point must be in both maps: for an unknown coordinate the lookup gives null and the
        // loop throws, which callers catch as a failed lookup.
        List<UserExpansion> expansionsInSameX = userExpansionXPositionMap.get(this.x);

        for (UserExpansion expansion : expansionsInSameX)
        {
            if (expansion.y > this.y)
            {
                greaterYPoints.add(expansion);

            }
            else if (expansion.y < this.y)
            {
                lesserYPoints.add(expansion);

            }
        }

        List<UserExpansion> expansionsInSameY = userExpansionYPositionMap.get(this.y);

        for (UserExpansion expansion : expansionsInSameY)
        {
            if (expansion.x > this.x)
            {
                greaterXPoints.add(expansion);

            }
            else if (expansion.x < this.x)
            {
                lesserXPoints.add(expansion);

            }

        }
        // Sides are tried in the order higher y, lower y, higher x, lower x, and the first partner
        // not yet visited is returned at once.
        UserExpansion nextWayPoint = null;

        // An odd count on one side is taken to mean the outline leaves this point that way, with
        // the nearest point on that side as its partner. With points at y 2, 6, 10 and 14 on one
        // column and this point at 6, higher y holds two and lower y holds one, so the partner is
        // the point at 2.
        if (greaterYPoints.size() % 2 == 1)
        {
            // Ascending sort, so index 0 is the nearest point with a higher y.
            Collections.sort(greaterYPoints, yPositionComparator);
            nextWayPoint = greaterYPoints.get(0);
            if (nextWayPoint != null)
            {
                if (!nextWayPoint.visited)
                {
                    return nextWayPoint;
                }

                // A partner already visited is counted instead of returned.
                numberOfWalledSides++;
            }

        }

        if (lesserYPoints.size() % 2 == 1)
        {
            Collections.sort(lesserYPoints, yPositionComparator);
            // After the ascending sort the last element is the nearest point with a lower y.
            nextWayPoint = lesserYPoints.get(lesserYPoints.size() - 1);
            if (nextWayPoint != null)
            {
                if (!nextWayPoint.visited)
                {
                    return nextWayPoint;
                }
                numberOfWalledSides++;
            }

        }

        if (greaterXPoints.size() % 2 == 1)
        {
            Collections.sort(greaterXPoints, xPositionComparator);
            // Index 0 after the ascending sort is the nearest point with a higher x.
            nextWayPoint = greaterXPoints.get(0);
            if (nextWayPoint != null)
            {
                if (!nextWayPoint.visited)
                {
                    return nextWayPoint;
                }
                numberOfWalledSides++;
            }

        }

        if (lesserXPoints.size() % 2 == 1)
        {
            Collections.sort(lesserXPoints, xPositionComparator);
            // The last element is the nearest point with a lower x.
            nextWayPoint = lesserXPoints.get(lesserXPoints.size() - 1);
            if (nextWayPoint != null)
            {
                if (!nextWayPoint.visited)
                {
                    return nextWayPoint;
                }
                numberOfWalledSides++;
            }
        }

        // With no unvisited partner, exactly two visited partners means a closed loop has been
        // walked back to its start, and null ends the walk; any other count throws
        // ExpansionInvalidException.
        if (numberOfWalledSides != 2)
        {

            throw new ExpansionInvalidException("Next Expansion Point couldn't be found");
        }

        return null;

    }

    private static List<UserAsset> createFirstBorderAssetBetweenTwoUserExpansionPoints(UserExpansion userExpansion1, UserExpansion userExpansion2)
    {

        // The asset state lists are loaded on first use and kept in static fields of the actor
        // classes.
        if (BorderActor.firstBorderAssetStates == null)
        {
            BorderActor.firstBorderAssetStates = AssetHelper.getAssetStateForFirstBorder();
        }
        if (StaticBorderActor.staticBorderAssetStates == null)
        {
            StaticBorderActor.staticBorderAssetStates = AssetHelper.getAssetStateForStaticBorder();
        }
        List<UserAsset> userAssets = new ArrayList<UserAsset>();

        // Vertical edge: pieces are placed from the lower y to the higher y, both ends included,
        // every BORDER_ASSET_ISO_SIZE tiles; from y 2 to y 8 with size 2 this gives 2, 4, 6 and 8.
        if (userExpansion1.x == userExpansion2.x)
        {

            short initY = (short) Math.min(userExpansion1.y, userExpansion2.y);
            short finalY = (short) Math.max(userExpansion1.y, userExpansion2.y);

            while (initY <= finalY)
            {
                // With single-tile pieces, rows at or below NO_BORDER_START_ISOY get no piece, but
                // initY still advances.
                if (!(Config.BORDER_ASSET_ISO_SIZE == 1 && initY <= Config.NO_BORDER_START_ISOY))
                {

                    UserAsset userAsset;

                    if (Config.BORDER_ASSET_ISO_SIZE == 2)
                    {
                        // With two-tile pieces the asset is placed at the base tile of the 2x2
                        // group holding the point, while the renderer map below still keys it by
                        // the point's own coordinates.
                        Vector2 baseTilePosition = TileActor.TileGroup2x2.getBaseTileCoordinates(userExpansion1.x, initY);
                        // Columns at or left of STATIC_BORDER_START_ISOX get a random one of the
                        // first two static border states; other columns get a random first border
                        // state among FIRST_BORDER_IMAGE_COUNT.
                        if (userExpansion1.x <= Config.STATIC_BORDER_START_ISOX)
                        {
                            userAsset = new UserAsset(borderUserAssetIdCounter, StaticBorderActor.staticBorderAssetStates.get(random.nextInt(2)), (int) baseTilePosition.x, (int) baseTilePosition.y, false);
                        }
                        else
                        {
                            userAsset = new UserAsset(borderUserAssetIdCounter, BorderActor.firstBorderAssetStates.get(random.nextInt(Config.FIRST_BORDER_IMAGE_COUNT)), (int) baseTilePosition.x, (int) baseTilePosition.y, false);
                        }
                    }
                    else
                    {
                        if (userExpansion1.x <= Config.STATIC_BORDER_START_ISOX)
                        {
                            // Outside the snow and dorado locations the static piece is a random
                            // one of the first two states; in those two locations rows 0 and 1 get
                            // the fixed states 2 and 0.
                            if(!Config.CURRENT_LOCATION.equals(GameLocation.SNOW) && !Config.CURRENT_LOCATION.equals(GameLocation.DORADO))
                            {
                                userAsset = new UserAsset(borderUserAssetIdCounter, StaticBorderActor.staticBorderAssetStates.get(random.nextInt(2)), userExpansion1.x, initY, false);
                            }
                            else
                            {
                                if(initY == 0)
                                {
                                    userAsset = new UserAsset(borderUserAssetIdCounter, StaticBorderActor.staticBorderAssetStates.get(2), userExpansion1.x, initY, false);
                                }
                                else if(initY == 1)
                                {
                                    userAsset = new UserAsset(borderUserAssetIdCounter, StaticBorderActor.staticBorderAssetStates.get(0), userExpansion1.x, initY, false);
                                }
                                else
                                {
                                	// state 1 is placed after a random run of one or two state 0 pieces
                                	int borderStateIndex = 1;
                            		// With the counter at 0 a state 1 piece is placed and a run of
                            		// 1 or 2 is drawn; a nonzero counter gives a state 0 piece and
                            		// counts down, so from 0 with a draw of 2 the rows read 1, 0,
                            		// 0, 1.
                            		if(countforStaticBorder == 0)
                            		{
                            			countforStaticBorder = random.nextInt(2) + 1;
                            		}
                            		else
                            		{
                            			countforStaticBorder--;
                            			borderStateIndex = 0;
                            		}
                            		userAsset = new UserAsset(borderUserAssetIdCounter, StaticBorderActor.staticBorderAssetStates.get(borderStateIndex), userExpansion1.x, initY, false);
                                    
                                }
                            	 
                            }
                        }
                        else
                        {
                            userAsset = new UserAsset(borderUserAssetIdCounter, BorderActor.firstBorderAssetStates.get(random.nextInt(Config.FIRST_BORDER_IMAGE_COUNT)), userExpansion1.x, initY, false);
                        }
                    }
                    // Each piece takes the current counter value as its id before the counter is
                    // raised.
                    borderUserAssetIdCounter++;
                    userAssets.add(userAsset);

                    // The piece is registered with the renderer under the unique coordinate of its
                    // tile, and the renderer's bounds are widened to include it.
                    int position = CoreConfig.getUniqueCoordinate(userExpansion1.x, initY);
                    UserAssetRenderer.getInstance().userAssetPositionMap.put(position, userAsset);
                    UserAssetRenderer.getInstance().updateMinMaxPosition(userExpansion1.x, initY);

                }
                initY += Config.BORDER_ASSET_ISO_SIZE;
            }

        }
        else
        {
            // Horizontal edge: both end points are skipped by moving in one piece width, because
            // the vertical edges already place pieces on the corners. From x 2 to x 10 with size 2
            // this gives 4, 6 and 8; for ends less than two widths apart nothing is placed.
            short initX = (short) (Math.min(userExpansion1.x, userExpansion2.x) + Config.BORDER_ASSET_ISO_SIZE);
            short finalX = (short) (Math.max(userExpansion1.x, userExpansion2.x) - Config.BORDER_ASSET_ISO_SIZE);

            // Rows at or below NO_BORDER_START_ISOY get no horizontal pieces at all, whatever the
            // piece size.
            if (userExpansion1.y <= Config.NO_BORDER_START_ISOY)
            {
                return userAssets;
            }

            while (initX <= finalX)
            {

                UserAsset userAsset;

                if (Config.BORDER_ASSET_ISO_SIZE == 2)
                {
                    Vector2 baseTilePosition = TileActor.TileGroup2x2.getBaseTileCoordinates(initX, userExpansion1.y);
                    userAsset = new UserAsset(borderUserAssetIdCounter, BorderActor.firstBorderAssetStates.get(random.nextInt(Config.FIRST_BORDER_IMAGE_COUNT)), (int) baseTilePosition.x, (int) baseTilePosition.y, false);
                }
                else
                {
                    userAsset = new UserAsset(borderUserAssetIdCounter, BorderActor.firstBorderAssetStates.get(random.nextInt(Config.FIRST_BORDER_IMAGE_COUNT)), initX, userExpansion1.y, false);
                }
                borderUserAssetIdCounter++;
                userAssets.add(userAsset);

                int position = CoreConfig.getUniqueCoordinate(initX, userExpansion1.y);
                UserAssetRenderer.getInstance().userAssetPositionMap.put(position, userAsset);
                // Horizontal pieces are also registered in the renderer's id map.
                UserAssetRenderer.userAssetIdMap.put(userAsset.id, userAsset);
                UserAssetRenderer.getInstance().updateMinMaxPosition(initX, userExpansion1.y);
                initX += Config.BORDER_ASSET_ISO_SIZE;
            }
        }
        return userAssets;
    }

    public synchronized static long getNextBorderUserAssetId()
    {
        // Synchronized and pre-increment: the counter is raised first and the new value returned,
        // so a counter at 8,000,005 yields 8,000,006 and is left there.
        return borderUserAssetIdCounter += 1;
    }

    /**
     * Updates the expansion points after a tile group has been expanded: removes the points covered by the tile group, adds its new corner points, drops points that are no longer corners, validates the result and sends the expansion to the server.
     * 
     * @param resultantAsset
     * @param budgetDamaged
     * @param parentBorderActor
     */
    public static void afterExpansion(BorderActor.TileGroup resultantAsset, Map<DbResource.Resource, Integer> budgetDamaged, BorderActor parentBorderActor)
    {

        // Snapshot of all points as x_y pairs joined by colons, taken before any change and sent
        // to the server with the result. Cutting the last colon needs at least one point in the
        // map, as substring(0, -1) throws on an empty builder.
        StringBuilder expansionPointStr = new StringBuilder();

        for (List<UserExpansion> userExpansionList : userExpansionXPositionMap.values())
        {
            for (UserExpansion userExpansion : userExpansionList)
            {
                expansionPointStr.append(userExpansion.x);
                expansionPointStr.append("_");
                expansionPointStr.append(userExpansion.y);
                expansionPointStr.append(":");
            }
        }
        String string = expansionPointStr.substring(0, expansionPointStr.length() - 1);
        StringBuilder debugString = new StringBuilder("");

        List<UserExpansion> existingUserExpansions = new ArrayList<UserExpansion>();
        List<UserExpansion> newlyAddedUserExpansions = new ArrayList<UserExpansion>();
        List<UserExpansion> deletedUserExpansions = new ArrayList<UserExpansion>();

        debugString.append("TileGroup Expansion Points deleted : ");
        // Every point lying on a tile of the expanded group is now inside the area and is removed
        // from both maps.
        for (TileActor tileActor : resultantAsset.members)
        {
            List<UserExpansion> userExpansionList = null;

            userExpansionList =userExpansionXPositionMap.get(tileActor.isoX);
            if (userExpansionList != null)
            {
                // Making a clone of the list here, as the order of elements
                // might change inside the userExpnasionXPositionMap
                List<UserExpansion> cloneUserExpansionList = new ArrayList<UserExpansion>(userExpansionList);
                for (UserExpansion userExpansion : cloneUserExpansionList)
                {
                    if (userExpansion.y == tileActor.isoY)
                    {
                        removeFromUserExpansionPositionMap(userExpansion, true);
                        deletedUserExpansions.add(userExpansion);
                        debugString.append(userExpansion);
                        debugString.append(";");
                    }

                }

            }
        }

        debugString.append(" ....... Corner Points for Expansion : ");
        // Corner candidates come from the tiles around the group; each becomes a new point if its
        // coordinates are not yet in the maps, else it goes into existingUserExpansions for the
        // checks below.
        List<TileActor> cornerPoints = getCornerPointsForExpansion(resultantAsset);

        for (TileActor tileActor : cornerPoints)
        {
            // Built with the current location, so its toString in the debug text shows the
            // location name.
            UserExpansion userExpansion = new UserExpansion(tileActor.isoX, tileActor.isoY, Config.CURRENT_LOCATION);
            debugString.append(userExpansion);

            /*
             * Corner points calculated inside getCornerPointsForExpansion may already exist inside the user expansion.
             */
            if (!existsInUserExpansion(userExpansion))
            {
                // Add the userexpansion to the map
                addToUserExpansionPositionMap(userExpansion);

                newlyAddedUserExpansions.add(userExpansion);
                debugString.append("(NAUE);");
            }
            else
            {
                existingUserExpansions.add(userExpansion);
                debugString.append("(AAUE);");
            }

        }

        // Remove the corner points that are already existing in the user
        // expansion list but those points are no more corner points
        debugString.append("......... Deleting Already added user expansions : ");
        // Repeats until a full pass removes nothing, since dropping one point changes the row and
        // column counts that isCornerPoint reads for the others.
        boolean cornerChanged;
        do
        {
            cornerChanged = false;
            List<UserExpansion> clonedList = new ArrayList<UserExpansion>(existingUserExpansions);
            for (UserExpansion userExpansion : clonedList)
            {
                if (!isCornerPoint(userExpansion))
                {
                    removeFromUserExpansionPositionMap(userExpansion, true);
                    existingUserExpansions.remove(userExpansion);
                    deletedUserExpansions.add(userExpansion);
                    debugString.append(userExpansion);
                    debugString.append(";");
                    cornerChanged = true;
                }
            }
        }
        while (cornerChanged);

        // Remove the corner points that are added newly into the user expansion
        // list but those points are no more corner points now
        debugString.append(" ......... Deleting newly added user expansions : ");
        // New points that fail the parity check are dropped in a single pass and, having only just
        // been added, end up in neither list sent to the server.
        List<UserExpansion> clonedList = new ArrayList<UserExpansion>(newlyAddedUserExpansions);
        for (UserExpansion userExpansion : clonedList)
        {
            if (!isCornerPoint(userExpansion))
            {
                removeFromUserExpansionPositionMap(userExpansion, true);
                newlyAddedUserExpansions.remove(userExpansion);
                debugString.append(userExpansion);
                debugString.append(";");
            }
        }

        // When nothing was added or removed, the only accepted case is exactly four existing
        // corner points, which are then all removed; any other count raises a RuntimeException
        // carrying the snapshot and the debug text.
        if (newlyAddedUserExpansions.size() == 0 && deletedUserExpansions.size() == 0)
        {
            if (existingUserExpansions.size() != 4)
            {
                throw new RuntimeException("Invalid condition: Debug this Existing expansion" + string + " Debug String: " + debugString);
            }

            // Remove the already existing points
            for (UserExpansion userExpansion : existingUserExpansions)
            {
                removeFromUserExpansionPositionMap(userExpansion, true);
                deletedUserExpansions.add(userExpansion);
            }
        }

        String finalDebugString = "Exp-del:";

        for (UserExpansion userExpansion : deletedUserExpansions)
        {
            finalDebugString += (int) userExpansion.x + "," + (int) userExpansion.y + ":";
        }
        finalDebugString += "\nExp-add:";
        for (UserExpansion userExpansion : newlyAddedUserExpansions)
        {
            finalDebugString += (int) userExpansion.x + "," + (int) userExpansion.y + ":";

        }

        // The whole outline is walked again before the server call, so an invalid result throws
        // here and no expansion action is sent.
        checkValidExpansionPoints(parentBorderActor, debugString);

        // The server gets the snapshot from before the change, the added and removed points and
        // the budget spent.
        ServerApi.takeAction(ServerAction.EXPANSION, string, newlyAddedUserExpansions, deletedUserExpansions, budgetDamaged, true, parentBorderActor);

    }

    public static void debugThings()
    {

        // Runs only when Config.DEBUG is set; it recounts all points and adds a label with each
        // point's coordinates above its tile on the game stage, skipping points that have no tile.
        if (!Config.DEBUG)
        {
            return;
        }
        numberOfExpansionPoints = 0;

        for (List<UserExpansion> userExpansionList : userExpansionXPositionMap.values())
        {
            numberOfExpansionPoints += userExpansionList.size();
            for (UserExpansion userExpansion : userExpansionList)
            {
                short isoX = userExpansion.x;
                short isoY = userExpansion.y;
                TileActor tileActor = TileActor.getTileActorAt(isoX, isoY);
                Label label = new Label("X: " + isoX + " Y: " + isoY, KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_12_WHITE));
                if (tileActor != null)
                {
                    label.setX(tileActor.getX() + tileActor.getWidth() - AssetConfig.scale(100f));
                    label.setY(tileActor.getY() + tileActor.getHeight());
                    KiwiGame.gameStage.addActor(label);
                }
            }
        }
    }

    /**
     * Returns the orientation code of the given tile relative to the base primary tile of the tile group.
     * 
     * @param finalAsset
     * @param resultantTile
     * @return
     */
    private static int getOrientationRelativeToExpansion(BorderActor.TileGroup finalAsset, TileActor resultantTile)
    {
        // Codes by position relative to the group's base primary tile: same column, higher y 0 and
        // lower y or the same tile 2; higher x with lower y 6, higher y 5, same row 1; lower x
        // with lower y 7, higher y 4, same row 3. Every branch assigns, so -1 is never returned.
        int orientation = -1;

        if (resultantTile.isoX > finalAsset.basePrimaryTile.isoX)
        {
            if (resultantTile.isoY < finalAsset.basePrimaryTile.isoY)
            {
                orientation = 6;
            }
            else if (resultantTile.isoY > finalAsset.basePrimaryTile.isoY)
            {
                orientation = 5;
            }
            else
            {
                orientation = 1;
            }
        }
        else if (resultantTile.isoX < finalAsset.basePrimaryTile.isoX)
        {
            if (resultantTile.isoY < finalAsset.basePrimaryTile.isoY)
            {
                orientation = 7;
            }
            else if (resultantTile.isoY > finalAsset.basePrimaryTile.isoY)
            {
                orientation = 4;
            }
            else
            {
                orientation = 3;
            }

        }
        else
        {
            if (resultantTile.isoY > finalAsset.basePrimaryTile.isoY)
            {
                orientation = 0;
            }
            else
            {
                orientation = 2;
            }
        }

        return orientation;
    }

    /**
     * Checks the neighbouring tiles for second border actors so that the border is connected with the matching neighbouring tile actor.
     * 
     * @param generatedPoint
     * @return
     */
    private static TileActor getValidExpansionPointCorrespondingToGeneratedPoint(TileActor generatedPoint)
    {

        // Looks first for a second border on the tile one piece width higher in y; if it is there,
        // the tiles diagonally to the higher x decide the result, each branch also requiring the
        // generated tile itself to hold a second border.
        TileActor topTile = TileActor.getTileActorAt(generatedPoint.isoX, generatedPoint.isoY + Config.BORDER_ASSET_ISO_SIZE);
        if (topTile != null && topTile.placedActor instanceof SecondBorderActor)
        {
            if (TileActor.getTileActorAt(generatedPoint.isoX + Config.BORDER_ASSET_ISO_SIZE, generatedPoint.isoY - Config.BORDER_ASSET_ISO_SIZE) != null && generatedPoint.placedActor instanceof SecondBorderActor)
            {
                return TileActor.getTileActorAt(generatedPoint.isoX - 1, generatedPoint.isoY + 1);
            }
            if (TileActor.getTileActorAt(generatedPoint.isoX + Config.BORDER_ASSET_ISO_SIZE, generatedPoint.isoY + Config.BORDER_ASSET_ISO_SIZE) != null && generatedPoint.placedActor instanceof SecondBorderActor)
            {
                return TileActor.getTileActorAt(generatedPoint.isoX + 1, generatedPoint.isoY + 1);
            }
        }
        else
        {
            // Otherwise the same kind of check is made with the tile one piece width lower in y.
            TileActor bottomTile = TileActor.getTileActorAt(generatedPoint.isoX, generatedPoint.isoY - Config.BORDER_ASSET_ISO_SIZE);
            if (bottomTile != null && bottomTile.placedActor instanceof SecondBorderActor)
            {
                if (TileActor.getTileActorAt(generatedPoint.isoX - Config.BORDER_ASSET_ISO_SIZE, generatedPoint.isoY - Config.BORDER_ASSET_ISO_SIZE) != null && generatedPoint.placedActor instanceof SecondBorderActor)
                {
                    return generatedPoint;
                }
                if (TileActor.getTileActorAt(generatedPoint.isoX + Config.BORDER_ASSET_ISO_SIZE, generatedPoint.isoY - Config.BORDER_ASSET_ISO_SIZE) != null && generatedPoint.placedActor instanceof SecondBorderActor)
                {
                    return TileActor.getTileActorAt(generatedPoint.isoX + 1, generatedPoint.isoY);
                }
            }
        }

        // If neither pair matched, the diagonal neighbours are tried one by one: lower x and
        // higher y, higher x and higher y, lower x and lower y, higher x and lower y. The returned
        // tile is the generated tile or one shifted by a single tile, and null means no match.
        TileActor topLeftTile = TileActor.getTileActorAt(generatedPoint.isoX - Config.BORDER_ASSET_ISO_SIZE, generatedPoint.isoY + Config.BORDER_ASSET_ISO_SIZE);
        if (topLeftTile != null && topLeftTile.placedActor instanceof SecondBorderActor)
        {
            return TileActor.getTileActorAt(generatedPoint.isoX - 1, generatedPoint.isoY + 1);
        }
        if (TileActor.getTileActorAt(generatedPoint.isoX + Config.BORDER_ASSET_ISO_SIZE, generatedPoint.isoY + Config.BORDER_ASSET_ISO_SIZE) != null && generatedPoint.placedActor instanceof SecondBorderActor)
        {
            return TileActor.getTileActorAt(generatedPoint.isoX + 1, generatedPoint.isoY + 1);
        }
        TileActor bottomLeftTile = TileActor.getTileActorAt(generatedPoint.isoX - Config.BORDER_ASSET_ISO_SIZE, generatedPoint.isoY - Config.BORDER_ASSET_ISO_SIZE);
        if (bottomLeftTile != null && bottomLeftTile.placedActor instanceof SecondBorderActor)
        {
            return generatedPoint;
        }
        if (TileActor.getTileActorAt(generatedPoint.isoX + Config.BORDER_ASSET_ISO_SIZE, generatedPoint.isoY - Config.BORDER_ASSET_ISO_SIZE) != null && generatedPoint.placedActor instanceof SecondBorderActor)
        {
            return TileActor.getTileActorAt(generatedPoint.isoX + 1, generatedPoint.isoY);
        }
        return null;
    }

    /**
     * Returns the edge neighbour tile actors that have a border (or a river cliff with a point on it) and the corner neighbour tile actors that have a second border or are valid corner points next to a river cliff.
     * 
     * @param finalAsset
     * @return
     */

    private static List<TileActor> getCornerPointsForExpansion(BorderActor.TileGroup finalAsset)
    {
        List<TileActor> cornerPoints = new ArrayList<TileActor>();
        List<TileActor> cliffNeighbours = new ArrayList<TileActor>();

        // Edge neighbours qualify when they hold a border actor or a cloud asset with a border
        // tile on that tile, or when they are river cliff tiles.
        for (TileActor tileActor : finalAsset.getEdgeNeigbourTileActors())
        {
            if (tileActor != null && ((tileActor.placedActor != null && ((tileActor.placedActor instanceof BorderActor) || (tileActor.placedActor instanceof CloudAssetActor && ((CloudAssetActor) tileActor.placedActor).isBorderTilePlaced(tileActor)))) || TileActor.TileType.RIVERCLIFF.equals(tileActor.getTileType())))
            {
                // A bare cliff tile under the group lies on the new bottom edge, between the two cliff corners; it is a
                // corner only where a point stands already, which the group's points then replace.
                if (tileActor.placedActor instanceof BorderActor || !TileActor.TileType.RIVERCLIFF.equals(tileActor.getTileType()) || existsInUserExpansion(new UserExpansion(tileActor.isoX, tileActor.isoY, Config.CURRENT_LOCATION)))
                {
                    cornerPoints.add(tileActor);
                }
                // Every qualifying cliff tile, kept as a corner or not, is remembered for the
                // corner check below.
                if (TileActor.TileType.RIVERCLIFF.equals(tileActor.getTileType()))
                {
                    cliffNeighbours.add(tileActor);
                }
            }
        }

        // Corner neighbours qualify when they hold a second border, hold a cloud asset outside the
        // game board with no border tile on that tile, or pass
        // validCornerPointForFinalBorderActor; null tiles are skipped in both loops.
        for (TileActor tileActor : finalAsset.getCornerNeigbourTileActors())
        {
            if (tileActor != null && ((tileActor.placedActor != null && ((tileActor.placedActor instanceof SecondBorderActor) || (tileActor.placedActor instanceof CloudAssetActor && (!((CloudAssetActor) tileActor.placedActor).isInsideGameBoard() && !((CloudAssetActor) tileActor.placedActor).isBorderTilePlaced(tileActor))))) || (validCornerPointForFinalBorderActor(tileActor, cliffNeighbours))))
            {
                cornerPoints.add(tileActor);
            }
        }

        return cornerPoints;
    }

    private static boolean validCornerPointForFinalBorderActor(TileActor tileActor, List<TileActor> cliffNeighbours)
    {
        // Only river cliff tiles can pass. A cliff corner is rejected when a cliff edge neighbour
        // on the same row, one tile away in x, already holds a point; with no such neighbour,
        // including an empty list, it is accepted.
        if (TileActor.TileType.RIVERCLIFF.equals(tileActor.getTileType()))
        {
            for (TileActor cliffNeighbour : cliffNeighbours)
            {
                if (cliffNeighbour.isoY == tileActor.isoY && Math.abs(cliffNeighbour.isoX - tileActor.isoX) == 1)
                {
                    if (existsInUserExpansion(new UserExpansion(cliffNeighbour.isoX, cliffNeighbour.isoY, Config.CURRENT_LOCATION)))
                    {
                        return false;
                    }
                }
            }
            return true;
        }
        return false;
    }

    /*
     * Looks up the list for the x position and checks it for an equal expansion point
     */
    private static boolean existsInUserExpansion(UserExpansion userExpansion)
    {
        // Only the x map is read, so the answer relies on both maps holding the same points.
        List<UserExpansion> userExpansionList = userExpansionXPositionMap.get(userExpansion.x);
        if (userExpansionList == null) { return false; }
        for (UserExpansion listedUserExpansion : userExpansionList)
        {
            if (userExpansion.equals(listedUserExpansion))
            {
                return true;
            }
        }
        return false;
    }

    private static boolean isCornerPoint(UserExpansion userExpansion)
    {
        List<UserExpansion> xNeigbours = userExpansionXPositionMap.get(userExpansion.x);
        List<UserExpansion> yNeigbours = userExpansionYPositionMap.get(userExpansion.y);

        int sizeX = xNeigbours != null ? xNeigbours.size() : 0;
        int sizeY = yNeigbours != null ? yNeigbours.size() : 0;

        // A point counts as a corner only when its column and its row each hold a nonzero even
        // number of points, which includes the point itself when it is stored; a column of three
        // points at x 4 makes every point on it fail.
        if (sizeX == 0 || sizeY == 0 || sizeX % 2 != 0 || sizeY % 2 != 0)
        {
            return false;
        }
        return true;
    }

    public static void disposeOnFinish()
    {
        // Empties both maps and sets the id counter back to its start value for the current client
        // user id; the visited flags and the static border run counter are left as they are.
        userExpansionYPositionMap.clear();
        userExpansionXPositionMap.clear();
        borderUserAssetIdCounter = ((Long.parseLong(User.getClientSideUserId()) + 1)) * 1000000;
    }

    public void disposeOnVisitingLocation()
    {
        // Instance method that only runs the static reset.
        disposeOnFinish();
    }

    /**
     * Checks all the existing expansion points by traversing through them
     */
    public static void checkValidExpansionPoints(BorderActor actor, StringBuilder debugString)
    {
        boolean errorOccured = false;
        List<UserExpansion> userExpnPoints = new ArrayList<UserExpansion>();
        // Clears every visited flag and gathers all points, so flags left by an earlier walk do
        // not block this one.
        for (List<UserExpansion> userExpnList : userExpansionXPositionMap.values())
        {
            for (UserExpansion userExpasnion : userExpnList)
            {
                userExpasnion.visited = false;
            }
            userExpnPoints.addAll(userExpnList);
        }

        // Outlines of more than 100 points are not checked; the method returns without error.
        if (userExpnPoints.size() > 100) { return; }

        int p = 0;
        // Same walk as getFirstBorderUserAssets without placing assets; it must remove every point
        // for the outline to count as valid.
        while (userExpnPoints.size() > 3)
        {
            if (++p > 2000) break;

            List<UserExpansion> bkupUserExpansionPoints = new ArrayList<UserExpansion>(userExpnPoints);
            UserExpansion currentExpansionPoint = bkupUserExpansionPoints.get(0);
            UserExpansion nextExpansionPoint = null;
            try
            {
                nextExpansionPoint = currentExpansionPoint.getNextUserExpansionPoint();
            }
            catch (Exception e)
            {
                // A failed first lookup flags an error and ends the whole walk.
                errorOccured = true;
                break;
            }

            while (nextExpansionPoint != null)
            {
                if (++p > 2000) break;
                currentExpansionPoint.visited = true;
                userExpnPoints.remove(currentExpansionPoint);
                currentExpansionPoint = nextExpansionPoint;
                try
                {
                    nextExpansionPoint = currentExpansionPoint.getNextUserExpansionPoint();
                }
                catch (Exception e)
                {
                    // A failed lookup inside a walk flags an error and ends only that walk; the
                    // outer loop may still start another pass.
                    errorOccured = true;
                    break;
                }

                if (nextExpansionPoint != null)
                {
                    bkupUserExpansionPoints.get(0).visited = false;
                }
            }

        }

        // The outer loop also stops with one to three points left, and those leftovers count as a
        // failure just like a lookup error. The error is logged with the actor's base tile and the
        // debug text and rethrown unchecked, so afterExpansion stops before its server call.
        if (errorOccured || userExpnPoints.size() != 0)
        {
            StringBuilder errorBuilder = new StringBuilder("Default");
            if (actor != null && actor.getBasePrimaryTile() != null)
            {
                errorBuilder.append(" Actor in Expansion: " + "(" + actor.getBasePrimaryTile().isoX + "," + actor.getBasePrimaryTile().isoY + ")");
            }
            ExpansionInvalidException e = new ExpansionInvalidException(errorBuilder.append(debugString).toString());
            AndroidCustomLogger.getInstance().handleException(e, LogEventType.INCONSISTENT_BORDER_ERROR);
            throw new RuntimeException(e);
        }
        
        // Passing the iteration cap while every point was still walked is reported the same way,
        // but as a UserExpansionException.
        if(p > 2000)
        {
            StringBuilder errorBuilder = new StringBuilder("Default");
            if (actor != null && actor.getBasePrimaryTile() != null)
            {
                errorBuilder.append(" Actor in Expansion: " + "(" + actor.getBasePrimaryTile().isoX + "," + actor.getBasePrimaryTile().isoY + ")");
            }
            UserExpansionException e = new UserExpansionException(errorBuilder.append(debugString).toString());
            AndroidCustomLogger.getInstance().handleException(e, LogEventType.INCONSISTENT_BORDER_ERROR);
            throw new RuntimeException(e);
        }
        

    }

    @Override
    public String toString()
    {
        // Location is null for points made with the two-argument constructor, so those print as
        // null:(x,y).
        return location + ":" + "(" + (int) this.x + "," + (int) this.y + ")";
    }

    /**
     * Ascending by y; points with the same y compare equal, and since Collections.sort is stable
     * their order is kept.
     */
    private static class YPositionComparator implements Comparator<UserExpansion>
    {
        @Override
        public int compare(UserExpansion u1, UserExpansion u2)
        {
            if (u1.y < u2.y)
            {
                return -1;
            }
            else if (u1.y > u2.y)
            {
                return 1;
            }
            else
            {
                return 0;
            }
        }
    }

    /**
     * Ascending by x; points with the same x compare equal and keep their order when sorted.
     */
    private static class XPositionComparator implements Comparator<UserExpansion>
    {
        @Override
        public int compare(UserExpansion u1, UserExpansion u2)
        {
            if (u1.x < u2.x)
            {
                return -1;
            }
            else if (u1.x > u2.x)
            {
                return 1;
            }
            else
            {
                return 0;
            }
        }
    }

    /**
     * Checked exception used to report a walk that passed its iteration cap.
     */
    public static class UserExpansionException extends Exception
    {
        public UserExpansionException()
        {
            super();
        }

        public UserExpansionException(String tag)
        {
            super(tag);
        }
    }

    public static void validateBoundaries()
    {
        // Only checks when the reset game parameter is on.
        if (!GameParameter.resetNewExpansionThicket)
        {
            return;
        }

        int minX = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;

        int minY = Integer.MAX_VALUE;
        int maxY = Integer.MIN_VALUE;

        // Finds the smallest and largest y keys; keys whose lists were emptied by removals still
        // count.
        for (short x : userExpansionYPositionMap.keySet())
        {
            if (x > maxY)
            {
                maxY = x;
            }

            if (x < minY)
            {
                minY = x;
            }
        }

        // Finds the smallest and largest x keys in the same way.
        for (short x : userExpansionXPositionMap.keySet())
        {
            if (x > maxX)
            {
                maxX = x;
            }

            if (x < minX)
            {
                minX = x;
            }
        }

        // A valid outline starts at x 0, ends at an odd x, starts at an even y and ends at an odd
        // y; x keys 0, 4, 7 with y keys 2, 9 pass, while empty maps leave minX at
        // Integer.MAX_VALUE and fail. A failure asks the server to reset the thicket and starts
        // the exit thread.
        if (minX != 0 || (maxX % 2 != 1) || (minY % 2 != 0) || (maxY % 2 != 1))
        {
            resetThicket();
            
            KiwiGame.startExitThread();
        }

    }

    /**
     * Checked exception thrown by getNextUserExpansionPoint when a point has no valid partner, and
     * logged by checkValidExpansionPoints when the outline does not close.
     */
    public static class ExpansionInvalidException extends Exception
    {
        public ExpansionInvalidException()
        {
            super();
        }

        public ExpansionInvalidException(String tag)
        {
            super(tag);
        }
    }

    /**
     * Like disposeOnFinish, but the id counter restarts at 1,000,000, the value the start formula
     * gives for client user id 0, instead of the value for the current user.
     */
    public static void disposeOnSocialVisiting()
    {
        userExpansionYPositionMap.clear();
        userExpansionXPositionMap.clear();
        borderUserAssetIdCounter = 1000000;
    }

    public static void storeBorderUserAssetIdCounter()
    {
        // Saves the current counter; restoreBorderUserAssetIdCounter copies it back, undoing any
        // ids handed out or resets made in between.
        copyOfBorderUserAssetIdCounter = borderUserAssetIdCounter;
    }

    public static void restoreBorderUserAssetIdCounter()
    {
        borderUserAssetIdCounter = copyOfBorderUserAssetIdCounter;
    }
}
