/*
 * A player skill whose type picks its behaviour: 1 is a wind-up that becomes the flying type 11, 2
 * heals, 3 is a freezing shot, 4 drops from above onto the player's ground line and 5 is an area
 * strike with a small chance to freeze. Each frame, logic picks an animation by type and dir, ends
 * finished skills and, for every type except 1 and 2, checks collisions against the map's
 * monsters. draw then moves the projectile types.
 */
package com.norvefen;

import ani.Animation;

import com.norvefen.view.GameView;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class Skill
{
	/**
	 * Index into ani_2 of the animation chosen on the latest logic call.
	 */
	private int n;
	/**
	 * One generator shared by all skills; it only feeds the type 5 roll.
	 */
	private static Random r = new Random();
	public Skill(MainCanvas canvas,PlayerRole playerRole, int y, int dir,int type)
	{
		this.canvas=canvas;
		switch (type)
		{
			// Type 4 starts near the top, at y 25, and draw makes it fall from there.
			case 4:{
				this.y=25;break;
			}
			case 1:{
				this.y=y+30;break;
			}
			case 5:{
				// Rolls 0 to 99 once per cast; later, a roll of 5 or less freezes the monster, a
				// chance of 6 in 100.
				shuijishu=Math.abs(r.nextInt(100));
				this.y=y+10;
				break;
			}
			default:{
				this.y=y;break;
			}
		}
		this.playerRole=playerRole;
		this.type=type;
		this.dir=dir;
		timer=0;
		ani_2=new Animation[10];
		loadSkillAni(type);
	}
	public Animation tempSkillAni;
	public Animation[] ani_2;
	private int attackPoint;
	private MainCanvas canvas;
	private int x;
	private int y;
	private PlayerRole playerRole;
	private int type;
	private int dir;
	private int shuijishu;
	private int timer;
	private int hits;
	public void loadSkillAni(int type)
	{
		for (int pos = 0; pos < ani_2.length; pos = pos + 2)
		{
			ani_2[pos] = Animation.getAnimation("s0" + type + "_" + pos);
			ani_2[pos + 1] = Animation.getAnimation("s0" + type + "_" + (pos+1), ani_2[pos]);
			if(ani_2[pos] == null && ani_2[pos + 1] != null)
			{
				ani_2[pos] = Animation.getMirror(ani_2[pos + 1]);
			}
		}
	}
	public void logic()
	{
		switch(type)
		{
		case 1:{
			if(dir==2){
				n=0;
			}
			else {
				n=1;
			}
			tempSkillAni=ani_2[n];
			// When the wind-up finishes, the skill becomes type 11, moved 30 px back or 35 px
			// forward and 20 px up, and draw then flies it.
			if(tempSkillAni.isLastFrame())
			{
				if(dir==2){
					n=2;
				}
				else {
					n=3;
				}
				tempSkillAni=ani_2[n];
				if(dir==2){
					x=x-30;
				}
				else {
					x=x+35;
				}
				y=y-20;
				type =11;
			}
			break;
		}
		case 2:{
			if(dir==2){
				n=1;
			}
			else {
				n=0;
			}
			tempSkillAni=ani_2[n];
			if(tempSkillAni.isLastFrame())
			{
				int recoveryLife=playerRole.getHp();
				int hpsum=playerRole.getHsum();
				// Heals 20 percent of the maximum, capped at the maximum: with a max of 100, hp 70
				// becomes 90, but hp 90 becomes 100.
				if((int)(recoveryLife+hpsum*0.2)<=hpsum){
					playerRole.setHp((int)(recoveryLife+hpsum*0.2));
				}
				else{
					playerRole.setHp(hpsum);
				}
				playerRole.setSkill(false);
				playerRole.setTempUseSkill(true);
				playerRole.removeSkill();
			}
			break;
		}
		case 3:{
			if(dir==2){
				n=1;
			}
			else {
				n=0;
			}
			// Type 3 follows the player's firstY every frame, so it flies at the player's ground
			// height.
			y=playerRole.getFirstY();
			tempSkillAni=ani_2[n];
			break;
		}
		case 4:{
			if(dir==2){
				n=0;
			}
			else {
				n=1;
			}
			// Once the falling skill is less than 10 px above the player's firstY, it switches to
			// landing animation 2 or 3, and it is removed when that animation ends.
			if(y>GameView.gameView.playerRole.getFirstY()-10){
				if(dir==2){
					n=2;
				}
				else{
					n=3;
				}
			}
			tempSkillAni=ani_2[n];
			if((n==2||n==3)&&tempSkillAni.isLastFrame()){
				GameView.gameView.playerRole.remove(this);
				playerRole.setTempUseSkill(true);
			}
			break;
		}
		case 5:{
			if(dir==2){
				n=2;
			}
			else {
				n=3;
			}
			tempSkillAni=ani_2[n];
			if(tempSkillAni.isLastFrame()){
				playerRole.setTempUseSkill(true);
				GameView.gameView.playerRole.remove(this);
			}
			break;
		}
		}
		if(type!=1&&type!=2){
			skillMonsterCollided();
		}
		if(tempSkillAni!=null){
			tempSkillAni.loopFrame();
		}
	}

	public void draw(Graphics g,int cameraX,int cameraY)
	{
		if(tempSkillAni!=null)
		{
			switch(type){
			case 2:tempSkillAni.drawFrame(playerRole.getX()-cameraX, playerRole.getY()-cameraY, g);
									break;
			case 11:{
				// Types 11 and 3 fly 10 px per draw for 20 draws (200 px), going right only when
				// dir is 3, and then end the skill.
				if(timer++<20)
					{
					 if(dir==3) {
						tempSkillAni.drawFrame((x+=10)-cameraX, y-cameraY-20, g);
					}
					else {
						tempSkillAni.drawFrame((x-=10)-cameraX, y-cameraY-20, g);
					}
				}
				else {
					playerRole.setSkill(false);
					playerRole.setTempUseSkill(true);
					playerRole.removeSkill();
				}
				break;
				
			}
			case 1:tempSkillAni.drawFrame(x-cameraX, y-cameraY, g);
									break;
			case 3:{
				if(timer++<20)
				{
					if(dir==3) {
						tempSkillAni.drawFrame((x+=10)-cameraX, y-cameraY+10, g);
					}
					else {
						tempSkillAni.drawFrame((x-=10)-cameraX, y-cameraY+10, g);
					}
				}
				else {
					playerRole.setSkill(false);
					playerRole.setTempUseSkill(true);
					playerRole.removeSkill();
				}
				break;
			}
			case 4:{
				// Falls 30 px per draw while still above the player's firstY.
				if(GameView.gameView.playerRole.getFirstY()>y){
					tempSkillAni.drawFrame(x-cameraX, (y+=30)-cameraY, g);
				}
				else {
					tempSkillAni.drawFrame(x-cameraX, y+5-cameraY, g);
				}
				break;
			}
			case 5:tempSkillAni.drawFrame(x-cameraX, y, g);break;
			}
		}
	}

	public void skillMonsterCollided()
	{
		Vector mapV = GameView.gameView.map.getEntitys();
		for (int pos = 0; pos < mapV.size(); pos++)
		{
			Object tempElement = mapV.elementAt(pos);
			if (tempElement instanceof Monster)
			{
				Monster monster = (Monster)tempElement;
				int mX = monster.getX();
				int mY = monster.getY();
				if(!monster.isDisappear()){
					if(type==4||type==5){
						// area skills hit every monster within range of the player
						GameView.gameView.getCameraX();
						int dxt=GameView.gameView.playerRole.getFirstY();
						int dt=GameView.gameView.playerRole.getX();
						int d=mX;
						int ran=160;
						if(type==5) {
							ran = 220;
						}
						// Hits monsters whose x is within 160 px of the player's x (220 for type
						// 5), and only once the skill has reached the player's firstY.
						if(d>dt-ran&&d<dt+ran&&y>=dxt){
							if(type==4){
								attackPoint = playerRole.getHitPower()*2;
							}
							else{
								// Type 4 deals double hitPower; type 5 deals 1.2 times hitPower,
								// truncated, so a hitPower of 25 gives 30.
								attackPoint = (int)(playerRole.getHitPower()+playerRole.getHitPower()*0.2);
							}

							// Monsters already in state 3, 4 or 7 are skipped, so one area cast
							// does not hit the same monster again while it is stunned or frozen.
							if (monster.getState() != Monster.MONSTER_DEAD&&monster.getState() != Monster.MONSTER_ONATTACK&&monster.getState() != Monster.MONSTER_FREEZE&&y>=playerRole.getFirstY())
							{
								if(type==5){
									if(shuijishu<=5){
										monster.setFreezeTimer(3000);
										monster.setState(Monster.MONSTER_FREEZE);
									}
									else{
										monster.setState(Monster.MONSTER_ONATTACK);
									}
								}
								else{
									monster.setState(Monster.MONSTER_ONATTACK);
								}
								// Each hit adds getZhaohuan to the player's Vp, capped at 100: Vp
								// 95 plus 10 gives 100.
								if(playerRole.getVp()+playerRole.getZhaohuan()<=100){
									playerRole.setVp(playerRole.getVp()+playerRole.getZhaohuan());
								}
								else{
									playerRole.setVp(100);
								}
								monster.setOnAttack(true);
								monster.setAttack(attackPoint, (byte)3, mX + 20, mY - 20);
							}
						}
					}
					else if(tempSkillAni.collided(
							   mX - x, mY-(type==3? y+20:y), 50, 10) && monster.getState() != Monster.MONSTER_DEAD)
					{
						// Only type 11 sets attackPoint in this switch, to 1.2 times hitPower. The
						// test above measures the monster relative to the skill, with the y point
						// 20 px lower for type 3.
						switch(type){
							case 11:{attackPoint = (int)(playerRole.getHitPower()+playerRole.getHitPower()*0.2);break;}
						}
						if(playerRole.getVp()+playerRole.getZhaohuan()<=100){
							playerRole.setVp(playerRole.getVp()+playerRole.getZhaohuan());
						}
						else{
							playerRole.setVp(100);
						}
						monster.setOnAttack(true);
						monster.setAttack(attackPoint, (byte)3, mX + 20, mY - 20);
						if(type==3){
							monster.setFreezeTimer(5000);
							monster.setState(Monster.MONSTER_FREEZE);
						}
						else {
							monster.setState(Monster.MONSTER_ONATTACK);
						}
						if(type==3){
							// The post-increment ends a type 3 skill on its fifth hit: counts 0 to
							// 3 pass, and count 4 triggers the end.
							if(hits++>3){
								hits=0;
								playerRole.setSkill(false);
								playerRole.setTempUseSkill(true);
								playerRole.removeSkill();
							}
						}else if(type ==11){
							// A type 11 shot lands a single hit, gives the monster a 3000 spare
							// timer and sets its Jianshu flag, and then ends.
							monster.setSpareTimer(3000);
							monster.setJianshu(true);
							playerRole.setSkill(false);
							playerRole.setTempUseSkill(true);
							playerRole.removeSkill();
						}
					}
				}
			}
		}
	}
	public int getX()
	{
		return x;
	}
	public void setX(int x)
	{
		this.x = x;
		// A type 1 skill is placed 20 px left of the given x for dir 2 and 20 px right for any
		// other dir.
		if(type == 1)
		{
			if(dir == 2)
			{
				this.x = x - 20;
			}
			else
			{
				this.x = x + 20;
			}
		}
	}
	public int getY()
	{
		return y;
	}
	public void setY(int y)
	{
		this.y = y;
	}

}
